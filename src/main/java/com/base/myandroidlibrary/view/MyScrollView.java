/*
 * ScrollView that takes over a child's touches only when the gesture moves more vertically than
 * horizontally, leaving sideways swipes to the child.
 */
package com.base.myandroidlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
	private GestureDetector mGestureDetector;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(new YScrollDetector());
		setFadingEdgeLength(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Both must agree; on move events the detector returns onScroll's result, e.g. distanceY
		// 10 against distanceX 4 gives true.
		return super.onInterceptTouchEvent(ev) && (mGestureDetector.onTouchEvent(ev));
	}

	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
								float distanceY) {
			return Math.abs(distanceY) > Math.abs(distanceX);
		}
	}
}
