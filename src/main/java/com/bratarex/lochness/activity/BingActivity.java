/*
 * Shows whether the current user has a WeChat account bound, using the user info already held in
 * GlobalData.
 */
package com.bratarex.lochness.activity;

import android.os.Bundle;

import com.base.myandroidlibrary.activity.BaseActivity;
import com.base.myandroidlibrary.view.SelectTableView;
import com.bratarex.lochness.GlobalData;
import com.bratarex.lochness.R;

//绑定
public class BingActivity extends BaseActivity {
    private SelectTableView mWxBindType;

    @Override
    protected void onInitLayout() {
        setContentView(R.layout.activity_bing);
        mWxBindType = findViewById(R.id.stv_weichat);
    }

    @Override
    protected void onInitWork(Bundle savedInstanceState) {
        super.onInitWork(savedInstanceState);
        //是否绑定微信 is_wxuser
        if ("1".equals(GlobalData.sUserInfo.getIs_wxuser())) {
            // Only the string "1" shows bound; any other value, null included, shows unbound.
            // GlobalData.sUserInfo must already be set.
            mWxBindType.setRightLabelText("已绑定");
        } else {
            mWxBindType.setRightLabelText("未绑定");
        }
    }
}
