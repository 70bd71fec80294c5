/*
 * Pages a fixed list of views. instantiateItem adds the view for a position to the container and
 * returns that view as the page key. isViewFromObject compares keys by identity, and destroyItem
 * removes the view again.
 */
package com.base.myandroidlibrary.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages the given views; a tap on a page reports its position to the listener.
 */
public class GeneralPagerAdapter_v4 extends PagerAdapter {
    public interface OnChildClickListener {
        void onImageClick(int position);
    }

    private final List<View> mViews;
    private OnChildClickListener mOnChildClickListener;

    public GeneralPagerAdapter_v4(List<View> views) {
        mViews = views;
    }

    /**
     * The click handlers read this field when tapped, so a listener set after the pages exist
     * still applies.
     */
    public void setOnChildClickListener(OnChildClickListener l) {
        mOnChildClickListener = l;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = mViews.get(position);
        // A view can have only one parent; adding one that is still attached elsewhere throws
        // IllegalStateException.
        container.addView(view);
        // The listener is replaced each time the page is created, capturing that page's position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnChildClickListener != null) {
                    mOnChildClickListener.onImageClick(position);
                }
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
