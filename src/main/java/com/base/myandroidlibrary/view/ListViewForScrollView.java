/*
 * ListView that measures to the full height of all its rows, so it can sit inside a ScrollView,
 * which then does the scrolling.
 */
package com.base.myandroidlibrary.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewForScrollView extends ListView {

	@SuppressLint("NewApi")
	public ListViewForScrollView(Context context, AttributeSet attrs,
								 int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public ListViewForScrollView(Context context, AttributeSet attrs,
								 int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public ListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewForScrollView(Context context) {
		super(context);
	}

	/**
	 * Integer.MAX_VALUE >> 2 is the largest size that fits beside the mode bits of a MeasureSpec;
	 * AT_MOST lets ListView add up every row's height to that limit.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 展开全部条目，以便嵌套在 ScrollView 中
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
