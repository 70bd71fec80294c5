/*
 * Wraps a ScrollView around a single RelativeLayout into which callers add keyed child views, and
 * reports scroll movement plus a debounced scroll-stop event. A touch release or cancel records
 * scrollY and schedules a Handler poll. The poll reschedules itself while the position keeps
 * changing, and once two samples match it fires onScrollStop on both the listener and the
 * protected hook. Child views are tracked in a parallel list and map, and each view carries its
 * list index and map key as tags. clearAllChildViews resets the container, the tracking
 * collections, the poll and the scroll position together.
 */
package com.base.myandroidlibrary.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.HashMap;

public class ScrollViewEx extends ScrollView {

	public static interface OnEventListener {
		public void onScrollStop(int scrollPosition);

		public void onScrollChanged(int left, int top, int oldLeft, int oldTop);
	}

	public void setOnEventListener(OnEventListener onEventListener) {
		mOnEventListener = onEventListener;
	}

	/**
	 * May stay null; every callback site checks it before calling.
	 */
	protected OnEventListener mOnEventListener;

	public ScrollViewEx(Context context) {
		super(context);
		init(context);
	}

	public ScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ScrollViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@SuppressLint("NewApi")
	public ScrollViewEx(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		init(context);
	}

	protected Context mContext;
	protected RelativeLayout mChildContainer;
	/**
	 * Created in init, so it posts the stop poll to the looper of the thread that built the view.
	 */
	private Handler mHandler;

	/**
	 * The scrollY taken at release or at the previous poll, compared with the next sample.
	 */
	private int mCurrentScrollPos;
	/**
	 * True from ACTION_DOWN until UP or CANCEL; a poll that sees it true ends without reporting a
	 * stop.
	 */
	private boolean mTouchDownFlag;
	/**
	 * True while a stop poll is pending; isFinal reads it.
	 */
	private boolean mCheckScrollFlag;
	/**
	 * Poll interval in milliseconds, and so the shortest delay before a stop can be reported.
	 */
	private int mCheckScrollStopStateTimespan = 50;

	private void init(Context context) {

		mContext = context;
		mHandler = new Handler();
		mChildViewList = new ArrayList<View>();
		mChildViewMap = new HashMap<String, View>();

		// The container is this ScrollView's only child; addChildView puts views inside it, not
		// into this view.
		mChildContainer = new RelativeLayout(mContext);
		mChildContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			private boolean called;

			@Override
			public boolean onPreDraw() {
				// skip only the first draw and notify subclasses once
				if (!called) {
					called = true;
					onChildContainerPreDraw();
					// Returning false cancels this draw pass, so anything the hook changed is
					// measured and drawn on the next pass.
					return false;
				}
				return true;
			}
		});
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.addView(mChildContainer, lp);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		if (mOnEventListener != null) {
			mOnEventListener.onScrollChanged(l, t, oldl, oldt);
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}

	/**
	 * Hook run once per instance, just before the container's first draw; empty here.
	 */
	protected void onChildContainerPreDraw() {

	}

	protected ArrayList<View> mChildViewList;
	protected HashMap<String, View> mChildViewMap;
	/**
	 * Keys for the two per-child tags set in addChildView.
	 */
	protected static final int TAG_KEY_ARRAY_INDEX = Integer.MAX_VALUE;

	protected static final int TAG_KEY_MAP_KEY = Integer.MAX_VALUE - 1;

	public boolean addChildView(String mapKey, View childView, ViewGroup.LayoutParams lp) {

		// A duplicate key rejects the view: nothing is added and false is returned.
		if (mChildViewMap.containsKey(mapKey)) {
			return false;
		}

		mChildContainer.addView(childView, lp);
		mChildViewList.add(childView);
		mChildViewMap.put(mapKey, childView);
		// Stores the list position at insert time, so the third view added is tagged 2.
		childView.setTag(TAG_KEY_ARRAY_INDEX, mChildViewList.size() - 1);
		childView.setTag(TAG_KEY_MAP_KEY, mapKey);
		return true;
	}

	protected void onScrollStop(int POS) {

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mTouchDownFlag = true;
			break;
		// A fling keeps scrolling after the finger lifts. Stop is detected once two samples taken
		// one timespan apart are equal. A cancelled gesture ends the same way.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTouchDownFlag = false;
			mCurrentScrollPos = this.getScrollY();
			mCheckScrollFlag = true;
			// One stop check at a time: a pending one is replaced.
			mHandler.removeCallbacks(mCheckScrollRunnable);
			mHandler.postDelayed(mCheckScrollRunnable, mCheckScrollStopStateTimespan);
			break;
		}
		return super.onTouchEvent(ev);
	}

	// polls the scroll position until it stops changing
	private Runnable mCheckScrollRunnable = new Runnable() {

		@Override
		public void run() {
			// A new touch began after the release; the poll ends, and the next release schedules a
			// fresh one.
			if (mTouchDownFlag) {
				mCheckScrollFlag = false;
				return;
			}
			int newScrollPos = getScrollY();
			// Example: release at 300, 50 ms later 420 so it polls again, 50 ms later still 420 so
			// the stop is reported at 420.
			if (newScrollPos == mCurrentScrollPos) {
				mCheckScrollFlag = false;
				if (mOnEventListener != null) {
					mOnEventListener.onScrollStop(newScrollPos);
				}
				onScrollStop(newScrollPos);
			} else {
				mCurrentScrollPos = newScrollPos;
				mHandler.postDelayed(mCheckScrollRunnable, mCheckScrollStopStateTimespan);
			}
		}
	};

	public int getCheckScrollStopStateTimespan() {
		return mCheckScrollStopStateTimespan;
	}

	/**
	 * Rejects zero and negatives; the new value applies only to polls posted afterwards.
	 */
	public void setCheckScrollStopStateTimespan(int checkScrollStopStateTimespan) throws Exception {
		if (!(checkScrollStopStateTimespan > 0)) {
			throw new Exception("timespan must > 0");
		}
		mCheckScrollStopStateTimespan = checkScrollStopStateTimespan;
	}

	/**
	 * True only when no finger is down and no stop poll is pending.
	 */
	public boolean isFinal() {
		return !mCheckScrollFlag && !mTouchDownFlag;
	}

	public void clearAllChildViews() {
		mCheckScrollFlag = false;
		mTouchDownFlag = false;
		mChildContainer.removeAllViews();
		// Dropping the pending poll with the flags keeps a stale poll from reporting a stop on
		// emptied content.
		mHandler.removeCallbacks(mCheckScrollRunnable);
		mChildViewList.clear();
		mChildViewMap.clear();
		mCurrentScrollPos = 0;
		this.scrollTo(0, 0);
	}

	public int getChildViewCount() {
		return mChildViewList.size();
	}
}
