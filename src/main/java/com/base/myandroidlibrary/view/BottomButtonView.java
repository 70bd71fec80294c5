/*
 * Inflates a bottom-bar button layout into itself and exposes setters for its icon and a numeric
 * badge. Every constructor runs init, so the icon and badge views are looked up before any setter
 * can be used. The setters keep no checked state of their own, so the caller decides which image
 * resource is shown.
 */
package com.base.myandroidlibrary.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.myandroidlibrary.R;
import com.base.myandroidlibrary.util.SystemServiceUtil;

/**
 * 封装底部按钮部分布局
 */
public class BottomButtonView extends RelativeLayout {
    private ImageView mIvIcon;
    private TextView mTvCount;
    private boolean isChecked;


    public BottomButtonView(Context context) {
        super(context);
        init(context);
    }

    public BottomButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressLint("NewApi")
    public BottomButtonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void init(Context context) {
        SystemServiceUtil.inflate2(R.layout.view_bottom_button, context, this);
        mIvIcon = (ImageView) findViewById(R.id.iv_information);
        mTvCount = (TextView) findViewById(R.id.new_flag);
    }

    /**
     * 显示图片
     */
    public void bindData(String title, int uncheckResId) {
        // Only the image resource is applied, and the icon shown is whichever resource was set
        // last, by this method or by setCheckedImg.
        mIvIcon.setImageResource(uncheckResId);
    }

    public void bindData(int title, int uncheckResId) {
        mIvIcon.setImageResource(uncheckResId);
    }


    /**
     * 显示数量，不大于0时隐藏
     */
    public void setCount(int count) {
        if (count > 0) {
            mTvCount.setVisibility(VISIBLE);
            mTvCount.setText(count + "");
        } else {
            // INVISIBLE rather than GONE keeps the badge's space in the layout, so the icon does
            // not shift when the count drops to zero or below.
            mTvCount.setVisibility(INVISIBLE);
        }

    }

    /**
     * 按钮点击变色
     */
    public void setCheckedImg(int checkedResId) {
        mIvIcon.setImageResource(checkedResId);
    }



}
