/*
 * Wraps an inflated layout that holds an image and a loading view, and shows exactly one of them.
 * A non-null drawable reveals the image and hides the loading view, while null hides the image and
 * shows loading.
 */
package com.base.myandroidlibrary.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.base.myandroidlibrary.R;
import com.base.myandroidlibrary.util.SystemServiceUtil;

/**
 * 自定义进度条显示图片 veiw
 */
public class BarImageView extends RelativeLayout {
    private ImageView mImageView;
    private View mLoadingView;

    public BarImageView(Context context) {
        super(context);
        init(context);
    }


    private void init(Context context) {
        SystemServiceUtil.inflate2(R.layout.view_bar_image_view, context, this);
        mImageView = (ImageView) findViewById(R.id.iv_pic);
        mLoadingView = findViewById(R.id.ll_loading);
        // The view starts in the loading state until a drawable is supplied.
        setDrawable(null);
    }

    /**
     * Passing null later returns the view to the loading state, but the previous drawable stays
     * set on the hidden ImageView.
     */
    public void setDrawable(Drawable drawable) {
        if (drawable != null) {
            mImageView.setImageDrawable(drawable);
            mImageView.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
        } else {
            mImageView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }
}
