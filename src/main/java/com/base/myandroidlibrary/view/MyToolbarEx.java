/*
 * MyToolbar variant built from the view_toolbar1 layout; only the inflation step differs, so that
 * layout must provide the same five view ids.
 */
package com.base.myandroidlibrary.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.base.myandroidlibrary.R;

public class MyToolbarEx extends MyToolbar {
    public MyToolbarEx(Context context) {
        super(context);
    }

    public MyToolbarEx(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyToolbarEx(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs from MyToolbar's constructors before attributes are read, so attribute styling lands on
     * this layout's views.
     */
    @Override
    protected void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_toolbar1, this);
        initLayout();
    }
}
