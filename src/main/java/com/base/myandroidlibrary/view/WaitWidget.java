/*
 * Shows a waiting overlay whose content is inflated from the wait_widget layout into this
 * RelativeLayout. show makes it visible and moves it to the front of its parent, so it draws over
 * its siblings. hide makes it invisible.
 */
package com.base.myandroidlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.myandroidlibrary.R;
import com.base.myandroidlibrary.util.SystemServiceUtil;

public class WaitWidget extends RelativeLayout {
	private TextView mPromptView;

	public WaitWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	public WaitWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public WaitWidget(Context context) {
		super(context);
		init();
	}
	private void init(){
		SystemServiceUtil.inflate(R.layout.wait_widget, getContext(), this);
	}

	public void hide(){
		// INVISIBLE rather than GONE keeps the overlay's layout space, so siblings do not move.
		setVisibility(View.INVISIBLE);
	}
	public void show() {
		setVisibility(View.VISIBLE);
		// Moves this view to the front of its parent's child order, so it is drawn above views
		// added after it.
		bringToFront();
	}
}
