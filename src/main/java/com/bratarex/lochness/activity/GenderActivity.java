/*
 * Dialog-style picker that returns a gender code under KEY_GENDER: 1 for the man view and 0 for
 * any other registered click. Every click sets RESULT_OK and closes the dialog.
 */
package com.bratarex.lochness.activity;

import android.content.Intent;
import android.view.View;

import com.base.myandroidlibrary.activity.BaseDialogActivity;
import com.bratarex.lochness.R;

public class GenderActivity extends BaseDialogActivity {

	public static final String KEY_GENDER = "Gender";

	private View mGenderMan, mGenderWoman;

	@Override
	protected void onInitLayout() {
		setContentView(R.layout.activity_gender);
		mGenderMan = findViewById(R.id.gender_man);
		mGenderWoman = findViewById(R.id.gender_woman);

		mGenderMan.setOnClickListener(mOnClickListener);
		mGenderWoman.setOnClickListener(mOnClickListener);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Only two views have this listener, so the else branch means the woman view was
			// tapped.
			if (view == mGenderMan) {
				Intent intent = new Intent();
				intent.putExtra(KEY_GENDER, 1);
				setResult(RESULT_OK, intent);

			} else {
				Intent intent = new Intent();
				intent.putExtra(KEY_GENDER, 0);
				setResult(RESULT_OK, intent);
			}
			finish();
		}
	};

    @Override
    protected int getTopContainerID() {
        return R.id.top_container;
    }
	
}
