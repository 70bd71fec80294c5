/*
 * Splash screen that asks for any missing runtime permissions, runs a short countdown, then routes
 * the user. timer starts once the permissions are settled, either at once or from
 * onRequestPermissionsResult, and it ends by calling toActivity. A first start with no saved
 * subscriptions goes to Guide1Activity. A logged-in user gets a user-info request and then an
 * attention request, and MainActivity opens from those replies. Everyone else, and each failed
 * reply or failed request shown here, reaches MainActivity with the subscriptions saved in
 * GlobalData.sSystemData.
 */
package com.bratarex.lochness.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.base.httplibrary.service.BaseRequest;
import com.base.httplibrary.service.TokenRequestData;
import com.base.myandroidlibrary.activity.BaseActivity;
import com.base.myandroidlibrary.util.Logger;
import com.base.myandroidlibrary.util.ToastUtil;
import com.bratarex.lochness.GlobalData;
import com.bratarex.lochness.R;
import com.bratarex.lochness.basedata.SubscribeData;
import com.bratarex.lochness.net.RespParser.AttentionRespParser;
import com.bratarex.lochness.net.RespParser.UserInfoRespParser;
import com.bratarex.lochness.net.requestUrl.RequestAttentionHttp;
import com.bratarex.lochness.net.requestUrl.RequestUserInfoHttp;
import com.bratarex.lochness.net.requestdata.UserInfoRequestData;

import java.util.ArrayList;
import java.util.List;

public class StartActivity extends BaseActivity {

    private static final int REQUEST_PHONE_PERMISSIONS = 0;
    private static final int REQ_USER_INFO = 1;
    private TextView mtvTimer;

    @Override
    protected void onInitLayout() {
        setContentView(R.layout.activity_start);

        mtvTimer = (TextView) this.findViewById(R.id.tv_timer);

        TextView tvContent = (TextView) this.findViewById(R.id.tv_content);
        // The seven-character slogan gets sizes in dp, since the second argument is true.
        // Characters 0 to 3, comma included, are 16, character 4 is 20, and characters 5 and 6 are
        // 16. Each span's end index is exclusive.
        SpannableString spannableString = new SpannableString("尼斯湖，更深入");
        spannableString.setSpan(new AbsoluteSizeSpan(16, true), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(20, true), 4, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(16, true), 5, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(spannableString);

        // Collects only the permissions not yet granted, so a user who has granted all five goes
        // straight to the countdown with no dialog.
        List<String> permissionsList = new ArrayList<>();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.CAMERA);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }

            if (permissionsList.size() != 0) {
                // The outcome arrives in onRequestPermissionsResult under this request code, and
                // the countdown starts from there.
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        REQUEST_PHONE_PERMISSIONS);
            } else {
                timer();
            }
        } else {
            // runtime permissions are granted at install time below API 23
            timer();
        }
    }

    @Override
    protected int getToolbarId() {
        return 0;
    }

    @Override
    protected void onInitWork(Bundle savedInstanceState) {
        super.onInitWork(savedInstanceState);
    }

    private void timer() {
        // Animates an int from 1 to 0 over 1000 ms with linear timing. A frame whose value is 1
        // shows it as 1'' in the timer label, and a frame whose value is 0 calls toActivity.
        ValueAnimator va = ValueAnimator.ofInt(1, 0);
        va.setDuration(1000);
        va.setInterpolator(new LinearInterpolator());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                if (value == 0) {
                    toActivity();
                } else {
                    mtvTimer.setText(String.format("%s''", String.valueOf(value)));
                }
            }
        });
        va.start();
    }

    private void toActivity() {
        // The guide is shown only on a first start with no saved subscriptions; a first start that
        // already has saved subscriptions skips it.
        boolean firstStartApp = GlobalData.sSystemData.getFirstStartApp();
        ArrayList<SubscribeData> subscribeDataArrayList = GlobalData.sSystemData.getSubscribeData();
        if (firstStartApp && (subscribeDataArrayList == null || subscribeDataArrayList.isEmpty())) {
            startActivity(new Intent(this, Guide1Activity.class));
            finish();
        } else {
            if (GlobalData.sLogin) {
                requestUserInfo();
                // Logs the push registration id; nothing else in this class uses it.
                Logger.d("mRegistrationId", JPushInterface.getRegistrationID(this));
            } else {
                openMainWithSavedSubscriptions();
            }
        }
    }

    /** Opens main with the locally saved subscriptions. */
    private void openMainWithSavedSubscriptions() {
        // Makes the saved subscriptions the attention list in GlobalData, then finishes the splash
        // so that back does not return to it.
        GlobalData.sAttentionArrayList = GlobalData.sSystemData.getSubscribeData();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void requestUserInfo() {
        UserInfoRequestData request = new UserInfoRequestData();
        // Asks for the profile of the stored user id; onResponseWork matches the reply by
        // REQ_USER_INFO.
        request.setUid(GlobalData.sUserId);
        request.setRequestType(REQ_USER_INFO);
        new RequestUserInfoHttp(request, this);
        httpRequestStart(request, false);
    }

    private void requestAttention() {
        // No request type is set here, so the reply falls to the else branch of onResponseWork,
        // which treats any type other than REQ_USER_INFO as the attention reply.
        TokenRequestData requestData = new TokenRequestData();
        new RequestAttentionHttp(requestData, this);
        httpRequestStart(requestData, false);
    }

    @Override
    protected void onResponseWork(BaseRequest baseRequest, String result) {
        super.onResponseWork(baseRequest, result);
        // After user info succeeds, attention is fetched, and that reply opens main. If it fails,
        // main opens with the locally saved subscriptions.
        if (baseRequest.getRequestType() == REQ_USER_INFO) {
            UserInfoRespParser respParser = new UserInfoRespParser();
            if (respParser.parse(this, result)) {
                // The profile is stored before the attention request goes out, so it is already in
                // GlobalData when MainActivity opens.
                GlobalData.sUserInfo = respParser.getUserInfo();
                requestAttention();
            } else {
                // A user-info reply that fails to parse logs the user out locally: the login flag,
                // the stored token and the user id are all cleared before main opens.
                GlobalData.sLogin = false;
                GlobalData.sSystemData.setTokenID("");
                GlobalData.sUserId = "";
                openMainWithSavedSubscriptions();
            }
        } else {
            AttentionRespParser respParser = new AttentionRespParser();
            if (respParser.parse(this, result)) {
                GlobalData.sAttentionArrayList = respParser.getSubscribeDataArrayList();
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else {
                openMainWithSavedSubscriptions();
            }
        }
    }

    @Override
    public void fail(String msg) {
        super.fail(msg);
        // With no reply at all (e.g. no network), main opens with the locally saved subscriptions.
        if (!isFinishing()) {
            openMainWithSavedSubscriptions();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the first result is checked, so the toast appears when the first permission asked
        // for is denied. The countdown starts whatever the outcome.
        if (requestCode == REQUEST_PHONE_PERMISSIONS && grantResults.length > 0
                && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            ToastUtil.shortShow(this, "权限被禁用，会影响一些功能");
        }

        timer();
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
