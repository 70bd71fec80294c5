/*
 * Feeds a ViewPager the given fragments through FragmentPagerAdapter, which keeps created
 * fragments in the FragmentManager. The same titles serve as page titles and as the text of custom
 * tab views.
 */
package com.base.myandroidlibrary.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.base.myandroidlibrary.R;

import java.util.List;

/**
 * Pages of fragments titled by titles; getTabView makes a tab view holding R.id.textView.
 */
public class Find_tab_Adapter extends FragmentPagerAdapter {
    private final Context mContext;
    private final List<Fragment> mFragments;
    private final List<String> mTitles;

    /**
     * titles needs at least as many entries as fragments, since getPageTitle and getTabView index
     * it by page position.
     */
    public Find_tab_Adapter(Context context, FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        mContext = context;
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    public View getTabView(int position) {
        // Inflated with a null parent, so the root's layout params in the XML are not applied; the
        // caller attaches the view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_tab_item, null);
        ((TextView) view.findViewById(R.id.textView)).setText(mTitles.get(position));
        return view;
    }
}
