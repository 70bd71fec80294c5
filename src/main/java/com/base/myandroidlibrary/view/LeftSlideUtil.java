/*
 * Swipe-to-reveal helper for a row whose left view covers a right view inside a RelativeLayout
 * parent. A negative left margin of mMargin pixels slides the left view aside, up to the right
 * view's width. The owner forwards touches to onTouchEvent, which feeds a GestureDetector:
 * onScroll moves the margin, a tap closes the row or reports a click, and finger-up snaps the row
 * open or shut. openShow drives the same state from code, animating through FillMarginAnim
 * runnables posted on the supplied Handler.
 */
package com.base.myandroidlibrary.view;

import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * 向左滑动显示模块
 */
public class LeftSlideUtil implements GestureDetector.OnGestureListener {
	private Handler mHandler;
	private GestureDetector mGestureDectector;
	/**
	 * Slide distance in pixels, from 0 (closed) to mMaxMargin (open); each change is applied as
	 * its negative via setLeftMargin.
	 */
	private int mMargin;
	private boolean mrvShow;
	private ViewGroup mParent;
	private View mLeftView;
	private View mRightView;
	private int mMaxMargin;
	private FillMarginAnim mAnimRun;
	private boolean mAnimRunning;
	private int mHeight;
	/**
	 * Cleared once the finger leaves the row's height and set again only by a down while closed;
	 * onScroll moves the margin only while it is true.
	 */
	private boolean mSlideValidate;

	public interface OnEventListener {
		// 点击
		public void onClick();

		// 显示或隐藏触发
		// crvShow 是否显示
		public void onShow(boolean crvShow);
	}

	private OnEventListener mOnEventListener;

	public void setOnEventListener(OnEventListener listener) {
		mOnEventListener = listener;
	}



	/**
	 * @param crvShow   右侧模块是否显示
	 */
	public LeftSlideUtil(Handler handler, ViewGroup parent, View leftView, View rightView, boolean crvShow) {
		mHandler = handler;
		mGestureDectector = new GestureDetector(parent.getContext(), this);

		mParent = parent;
		mLeftView = leftView;
		mRightView = rightView;
		mrvShow = crvShow;
		if (mrvShow) {
			mSlideValidate = false;
		}

		// 监听主模块宽度
		mParent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			boolean called;

			@Override
			public boolean onPreDraw() {
				// Runs once, on the first pre-draw, because sizes are only known after layout; the
				// right view's width is read from its layout params, so it needs a fixed width for
				// mMaxMargin to be positive.
				if (!called) {
					called = true;
					// 获取右侧模块的宽度
					mMaxMargin = mRightView.getLayoutParams().width;
					mMargin = 0;
					// 设置左侧模块的宽度为全屏
					RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mLeftView.getLayoutParams();
					param.width = mParent.getWidth();
					if (mrvShow) {
						param.leftMargin = -mMaxMargin;
						mMargin = mMaxMargin;
					}
					mLeftView.setLayoutParams(param);
					mHeight = mParent.getHeight();
					// Returning false cancels this frame so the row is drawn with the new width
					// and margin; later passes return true.
					return false;
				}
				return true;
			}
		});
	}

	/**
	 * The detector runs first, so a tap that starts the closing animation sets mAnimRunning and
	 * the snap below is skipped for that release.
	 */
	public void onTouchEvent(MotionEvent event) {
		mGestureDectector.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP && !mAnimRunning) {
			mrvShow = false;
			// Snaps to the nearer end, e.g. with mMaxMargin 200 a release at 120 opens fully
			// (leftMargin -200) while 80 closes to 0.
			if (mMargin >= mMaxMargin / 2) {
				mMargin = mMaxMargin;
				mrvShow = true;
			} else {
				mMargin = 0;
			}
			setLeftMargin(-mMargin);
			if (mOnEventListener != null) {
				mOnEventListener.onShow(mrvShow);
			}
		}
	}

	private void setLeftMargin(int margin) {
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mLeftView.getLayoutParams();
		param.leftMargin = margin;
		mLeftView.setLayoutParams(param);
	}

	// 右侧是否显示 是否播放动画
	public void openShow(boolean show, boolean anim) {
		// Only animated requests are dropped during an animation. Unlike the finger path, openShow
		// never calls onShow.
		if (mAnimRunning && anim) {
			return;
		}

		// 状态改变时
		if (mrvShow != show) {
			mrvShow = show;
			if (mrvShow) {
				if (anim) {
					startAnim(true, mMaxMargin);
				} else {
					mMargin = mMaxMargin;
					setLeftMargin(-mMargin);
				}
			} else {
				if (anim) {
					startAnim(false, 0);
				} else {
					mMargin = 0;
					setLeftMargin(-mMargin);
				}
			}
		} else if(!show && mMargin > 0) {
			// Already closed in state but dragged part way, so the margin is brought back to 0.
			if(!anim){
                mMargin = 0;
                setLeftMargin(-mMargin);
            }else{
                startAnim(false, 0);
            }
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		if (!mrvShow) {
			mSlideValidate = true;
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (mrvShow) {
			openShow(false, true);
			if (mOnEventListener != null) {
				mOnEventListener.onShow(false);
			}
		} else if (mOnEventListener != null) {
			mOnEventListener.onClick();
		} 
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		final float y = e2.getY();
		if (y < 0 || y > mHeight) {
			mSlideValidate = false;
		}
		if (mSlideValidate && distanceX > 0 && mMaxMargin > 0
				&& mMargin < mMaxMargin) {
			// distanceX is the previous x minus the current x, so a leftward move is positive and
			// opens the row; the float sum is truncated into the int margin, e.g. 10 + 3.7 gives
			// 13.
			mMargin += distanceX;
			if(mMargin > mMaxMargin){
				mMargin = mMaxMargin;
			}
			setLeftMargin(-mMargin);
		} else if (mSlideValidate && distanceX < 0 && mMargin > 0 && mMaxMargin > 0) {
			mMargin += distanceX;
			if(mMargin < 0){
				mMargin = 0;
			}
			setLeftMargin(-mMargin);
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		return false;
	}

	private class FillMarginAnim implements Runnable {
		private boolean mLeftShift;
		private int mStep;
		private int mFinalMargin;

		public FillMarginAnim(boolean left, int finalMargin) {
			mAnimRunning = true;
			mLeftShift = left;
			mFinalMargin = finalMargin;
			// Integer step of one eighth of the remaining distance, e.g. 0 to 200 moves 25 per 10
			// ms tick; a gap under 8 gives 0, so one pixel per tick is used instead.
			mStep = (mFinalMargin - mMargin) / 8;
			if(mStep == 0){
				mStep = mLeftShift ? 1 : -1;
			}
		}

		public void run() {
			mMargin += mStep;
			boolean complete = false;
			// Opening stops once the margin passes the target and is clamped to it; closing
			// ignores mFinalMargin and stops when the margin drops below 0.
			if (mLeftShift) {
				if (mMargin > mFinalMargin) {
					mMargin = mFinalMargin;
					complete = true;
				}
			} else {
				if (mMargin < 0) {
					mMargin = 0;
					complete = true;
				}
			}
			setLeftMargin(-mMargin);
			if (!complete) {
				mHandler.postDelayed(mAnimRun, 10);
			} else {
				mAnimRunning = false;
			}
		}
	}
	/**
	 * Removing the previous runnable keeps two animations from stepping mMargin at once.
	 */
	private void startAnim(boolean left, int finalMargin) {
		if (mAnimRun != null) {
			mHandler.removeCallbacks(mAnimRun);
		}
		mAnimRun = new FillMarginAnim(left, finalMargin);
		mHandler.postDelayed(mAnimRun, 10);
	}
	public boolean isRightViewShow() {
		return mrvShow;
	}
}
