/*
 * Horizontal progress bar that simulates progress while real work runs. startAutoStep moves
 * progress forward on a Handler by a share of max, clamped to what remains, and each delay is
 * longer than the last. This continues until no more than (1 - auto step range) of the bar is
 * left; stepFinish then fills the bar and hides it. The state moves from NO to AUTO to AUTO_STOP
 * and returns to NO only through stepFinish. The tuning values and the state survive
 * instance-state saving through SavedState, and restore(handler) restarts posting for a bar still
 * in AUTO.
 */
package com.base.myandroidlibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.base.myandroidlibrary.R;

/**
 * 
 * 水平进度条 自定义属性默认值: max="100" step_size="0.1"
 * auto_step_range="0.9" decelerate_rate="1.3"
 * step_timespan="100"
 */
public class SimpleHorizontalProgressbar extends ProgressBar {

	/**
	 * Current delay, grown after each step; this value, not the first one, is saved and restored.
	 */
	private int mStepTimespan = 100;
	// The configured first delay; each run starts from it.
	private int mFirstStepTimespan = 100;
	/**
	 * Fraction of max added per step: 0.1 of 100 is 10.
	 */
	private float mStepSize = 0.1F;
	/**
	 * Fraction of the bar that auto stepping may fill: 0.9 stops it at 90 of 100.
	 */
	private float mAutoStepRange = 0.9F;
	/**
	 * Factor applied to the delay after every step; above 1 the steps slow down.
	 */
	private float mDecelerateRate = 1.3F;

	/**
	 * Null until restore runs, directly or through startAutoStep.
	 */
	private Handler mHandler;


	/**
	 * Throws when step_timespan is not positive or step_size exceeds auto_step_range.
	 */
	public SimpleHorizontalProgressbar(Context context, AttributeSet attrs) throws Exception {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		init();
		initCustomAttrs(attrs);
	}

	public SimpleHorizontalProgressbar(Context context) {
		super(context, null, android.R.attr.progressBarStyleHorizontal);
		init();
	}

	private void init() {
		// Overrides any max the super constructor took from XML, so max starts at 100.
		setMax(100);
		mStepState = STEP_STATE_NO;
	}

	private void initCustomAttrs(AttributeSet attrs) throws Exception {
		TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.SimpleHorizontalProgressbar, 0, 0);
		try {
			mStepTimespan = a.getInteger(R.styleable.SimpleHorizontalProgressbar_step_timespan, 100);
			if (!(mStepTimespan > 0)) {
				throw new Exception("The StepTimespan is less than 0");
			}
			mFirstStepTimespan = mStepTimespan;

			mStepSize = a.getFloat(R.styleable.SimpleHorizontalProgressbar_step_size, 0.1f);

			mAutoStepRange = a.getFloat(R.styleable.SimpleHorizontalProgressbar_auto_step_range, 0.9f);

			mDecelerateRate = a.getFloat(R.styleable.SimpleHorizontalProgressbar_decelerate_rate, 1.3f);

			if (mStepSize > mAutoStepRange) {
				throw new Exception("The StepSize is greater than the AutoStepRange");
			}
		} finally {
			a.recycle();
		}
	}

	private static final int STEP_STATE_NO = 0;
	private static final int STEP_STATE_AUTO = 1;
	private static final int STEP_STATE_AUTO_STOP = 2;
	private int mStepState;

	/**
	 * A handler passed in replaces the stored one; with null, the stored one is kept or a new one
	 * is created on the calling thread. Posting happens only in AUTO, so after a state restore the
	 * steps resume from the saved delay.
	 */
	public void restore(Handler handler) {
		if (handler != null) {
			mHandler = handler;
		} else if (mHandler == null) {
			mHandler = new Handler();
		}
		if (mStepState == STEP_STATE_AUTO) {
			mHandler.postDelayed(mStepRunnable, mStepTimespan);
		}
	}

	public boolean startAutoStep(Handler handler) {
		// Starts only from NO; a running or auto-stopped bar returns false until stepFinish resets
		// it.
		if (mStepState == STEP_STATE_NO) {	
			setProgress(0);
			mStepTimespan = mFirstStepTimespan;
			mStepState = STEP_STATE_AUTO;
			restore(handler);
			return true;
		}
		return false;
	}

	// advances the progress in steps with a growing delay until the auto step range is reached
	private Runnable mStepRunnable = new Runnable() {

		@Override
		public void run() {
			float maxValue = getMax();

			int currentProgress = getProgress();
			int currentRemainValue = (int) (maxValue - currentProgress);
			// With max 100, step 0.1 and range 0.9, progress goes 0, 10, … 90; at 90 the remaining
			// share is 10/100 = 0.1, which is not above 1 - 0.9, so the state becomes AUTO_STOP
			// and no further step is posted.
			float remainPercentage = currentRemainValue / maxValue;
			if (remainPercentage <= 1 - mAutoStepRange) {
				mStepState = STEP_STATE_AUTO_STOP;
			} else {
				int nextStepValue = (int) (maxValue * mStepSize);
				// Clamps the step to what is left, so progress never passes max.
				int serValue = nextStepValue <= currentRemainValue ? nextStepValue : currentRemainValue;
				int newProgress = currentProgress + serValue;
				setProgress(newProgress);
				// The delay grows in place: 100, 130, 169, 219 ms… startAutoStep resets it, so each
				// run starts from the configured value.
				mStepTimespan = (int) (mStepTimespan * mDecelerateRate);
				mHandler.postDelayed(mStepRunnable, mStepTimespan);
			}
		}
	};

	public void stepFinish() {
		if (mStepState == STEP_STATE_NO) {
			return;
		}
		// A bar restored in AUTO has no handler until restore(handler).
		if (mHandler != null) {
			mHandler.removeCallbacks(mStepRunnable);
		}
		mStepState = STEP_STATE_NO;
		setProgress(getMax());
		this.setVisibility(View.GONE);
	}
	
	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState vpsState = new SavedState(superState);
		vpsState.setAutoStepRange(mAutoStepRange);
		vpsState.setDecelerateRate(mDecelerateRate);
		vpsState.setStepSize(mStepSize);
		vpsState.setStepTimespan(mStepTimespan);
		vpsState.setStepState(mStepState);
		return vpsState;
	}
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// Expects the object built by onSaveInstanceState; no handler is restored, so
		// restore(handler) must run before stepping resumes.
		SavedState vpsState = (SavedState) state;
		super.onRestoreInstanceState(vpsState.getSuperState());
		mAutoStepRange = vpsState.getAutoStepRange();
		mDecelerateRate = vpsState.getDecelerateRate();
		mStepSize = vpsState.getStepSize();
		mStepTimespan = vpsState.getStepTimespan();
		mStepState = vpsState.getStepState();
	}

	/**
	 * Parcels the tuning values and the step state together with the superclass state.
	 */
	public static class SavedState extends BaseSavedState {
		private int mStepTimespan_i;
		private float mStepSize_i;
		private float mAutoStepRange_i;
		private float mDecelerateRate_i;
		private int mStepState_i;


		public SavedState(Parcelable superState) {
			super(superState);
		}

		/**
		 * Reads in the same order writeToParcel writes: an int, three floats, then an int; a
		 * change to one must be mirrored in the other.
		 */
		private SavedState(Parcel in) {
			super(in);
			setStepTimespan(in.readInt());
			setStepSize(in.readFloat());
			setAutoStepRange(in.readFloat());
			setDecelerateRate(in.readFloat());
			setStepState(in.readInt());
		}

		public void setStepState(int stepState) {
			mStepState_i = stepState;
		}

		public int getStepState() {
			return mStepState_i;
		}

		public float getDecelerateRate() {
			return mDecelerateRate_i;
		}

		public void setDecelerateRate(float decelerateRate) {
			mDecelerateRate_i = decelerateRate;
		}

		public float getAutoStepRange() {
			return mAutoStepRange_i;
		}

		public void setAutoStepRange(float autoStepRange) {
			mAutoStepRange_i = autoStepRange;
		}

		public int getStepTimespan() {
			return mStepTimespan_i;
		}

		public void setStepTimespan(int stepTimespan) {
			mStepTimespan_i = stepTimespan;
		}

		public float getStepSize() {
			return mStepSize_i;
		}

		public void setStepSize(float stepSize) {
			mStepSize_i = stepSize;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(mStepTimespan_i);
			out.writeFloat(mStepSize_i);
			out.writeFloat(mAutoStepRange_i);
			out.writeFloat(mDecelerateRate_i);
			out.writeInt(mStepState_i);
		}

		//required field that makes Parcelables from a Parcel
		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}



}
