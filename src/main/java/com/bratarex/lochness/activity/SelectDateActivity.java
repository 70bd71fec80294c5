/*
 * Dialog-style screen that lets the user pick a date within optional bounds and returns it to the
 * caller. Min, max, initial date and a title resource id come from the intent, or from saved state
 * after recreation, and onInitWork pushes them into the CustomDatePicker. onSaveInstanceState
 * stores the picker's current date so a recreated dialog keeps the user's choice. OK returns the
 * date under KEY_SELECTED_DATE with RESULT_OK; closing any other way sets no result, so the caller
 * sees RESULT_CANCELED.
 */
package com.bratarex.lochness.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.base.myandroidlibrary.activity.BaseDialogActivity;
import com.base.myandroidlibrary.util.ConvertUtil;
import com.base.myandroidlibrary.view.CustomDatePicker;
import com.bratarex.lochness.R;

public class SelectDateActivity extends BaseDialogActivity {
	
	public final static String KEY_MIN_DATE =SelectDateActivity.class.getName() + ".MinDate";
	public final static String KEY_MAX_DATE =SelectDateActivity.class.getName() + ".MaxDate";
	public final static String KEY_SELECTED_DATE =SelectDateActivity.class.getName() + ".SelectedDate";
	public final static String KEY_TITLE =SelectDateActivity.class.getName() + ".Title";
	
	private String mMinDate;
	private String mMaxDate;
	private String mSelectedDate;
	private int mTitleResId;
	private int isShowDay;

	private TextView mTitleView;
	private CustomDatePicker mDatePicker;
	private Button mOKButton;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putString(KEY_MIN_DATE, mMinDate);
		outState.putString(KEY_MAX_DATE, mMaxDate);
		// Falls back to the initial date when the picker has no selection, so the restored dialog
		// still starts from a date.
		String longDate = mDatePicker.getSelectedLongDate();
		if(longDate == null){
			longDate = mSelectedDate;
		}
		outState.putString(KEY_SELECTED_DATE, longDate);
		outState.putInt(KEY_TITLE, mTitleResId);
	}

	@Override
	protected int getTopContainerID() {
		return R.id.top_layout;
	}

	@Override
	protected void onInitLayout() {
		setContentView(R.layout.activity_select_date);
		mTitleView = (TextView) findViewById(R.id.title);
		mDatePicker = (CustomDatePicker) findViewById(R.id.datepicker);
		// The header text is 20 sp, converted to pixels for this device's display.
		mDatePicker.setHeaderTextSize(ConvertUtil.sp2px(SelectDateActivity.this, 20));
		mDatePicker.setHeaderTextColor(Color.BLACK);
		mDatePicker.setHeaderBackgroundColor(0xffc1c1c1);
		mDatePicker.setSelectedBarBackgroundColor(getResources().getColor(R.color.high_light_background));
		mOKButton = (Button) findViewById(R.id.button_ok);
		mOKButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// While the picker has no selection, OK does nothing and the dialog stays open.
				if(mDatePicker.getSelectedDate() != null){
					Intent resultIntent = new Intent();
					resultIntent.putExtra(KEY_SELECTED_DATE, mDatePicker.getSelectedDate());
					setResult(Activity.RESULT_OK, resultIntent);
					finish();
				}
			}
		});
	}

	@Override
	protected void onInitWork(Bundle savedInstanceState) {
		super.onInitWork(savedInstanceState);
		
		// Saved state takes precedence over the intent, so after recreation the last picked date
		// replaces the caller's initial one.
		if(savedInstanceState != null){
			mMaxDate = savedInstanceState.getString(KEY_MAX_DATE);
			mMinDate = savedInstanceState.getString(KEY_MIN_DATE);
			mSelectedDate = savedInstanceState.getString(KEY_SELECTED_DATE);
			mTitleResId = savedInstanceState.getInt(KEY_TITLE, 0);
		}else{
			Intent init = getIntent();
			mMaxDate = init.getStringExtra(KEY_MAX_DATE);
			mMinDate = init.getStringExtra(KEY_MIN_DATE);
			mSelectedDate = init.getStringExtra(KEY_SELECTED_DATE);
			mTitleResId = init.getIntExtra(KEY_TITLE, 0);
		}
		
		// A title id of 0 means none was given, and the layout's own title text is kept.
		if(mTitleResId != 0){
			mTitleView.setText(mTitleResId);
		}
		
		// One try covers all three calls, in the order max, min, selected. If setMinDate throws,
		// the max bound is already set but setSelectedDate is never called.
		try {
			mDatePicker.setMaxDate(mMaxDate);
			mDatePicker.setMinDate(mMinDate);
			mDatePicker.setSelectedDate(mSelectedDate, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(isShowDay==6){
			mDatePicker.setDayGone();
		}
	}
}
