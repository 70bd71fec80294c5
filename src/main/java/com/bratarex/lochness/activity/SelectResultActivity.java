/*
 * Shows the activity_select_result layout with no other behaviour; the onCreate override only
 * calls the base class.
 */
package com.bratarex.lochness.activity;

import android.os.Bundle;

import com.base.myandroidlibrary.activity.BaseActivity;
import com.bratarex.lochness.R;

public class SelectResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInitLayout() {
        setContentView(R.layout.activity_select_result);
    }

}
