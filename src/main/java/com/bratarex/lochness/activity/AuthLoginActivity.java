/*
 * Binds a WeChat identity passed in the intent to a phone number verified by an SMS code, then
 * finishes setting up the login. Responses arrive in onResponseWork, and each successful step
 * starts the next one. Bind login stores the token globally, then user info is fetched, then the
 * subscription list. If nothing is subscribed, the checked hot topics are subscribed and the list
 * is fetched again before MainActivity opens. The about request runs at start only to obtain the
 * privacy document address, and a successful send-code reply starts a 60-second resend countdown.
 */
package com.bratarex.lochness.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.base.httplibrary.service.BaseRequest;
import com.base.httplibrary.service.BaseRequestData;
import com.base.httplibrary.service.HttpApiProvider;
import com.base.httplibrary.service.RespParser;
import com.base.httplibrary.service.TokenRequestData;
import com.base.myandroidlibrary.activity.BaseActivity;
import com.base.myandroidlibrary.util.Logger;
import com.base.myandroidlibrary.util.StrUtil;
import com.base.myandroidlibrary.util.ToastUtil;
import com.bratarex.lochness.GlobalData;
import com.bratarex.lochness.R;
import com.bratarex.lochness.basedata.SubscribeData;
import com.bratarex.lochness.net.RespParser.AboutRespParser;
import com.bratarex.lochness.net.RespParser.AttentionRespParser;
import com.bratarex.lochness.net.RespParser.LoginRespParser;
import com.bratarex.lochness.net.RespParser.UserInfoRespParser;
import com.bratarex.lochness.net.requestUrl.RequestAboutHttp;
import com.bratarex.lochness.net.requestUrl.RequestAddSubscribeHttp;
import com.bratarex.lochness.net.requestUrl.RequestAttentionHttp;
import com.bratarex.lochness.net.requestUrl.RequestBindLoginHttp;
import com.bratarex.lochness.net.requestUrl.RequestSendCodeHttp;
import com.bratarex.lochness.net.requestUrl.RequestUserInfoHttp;
import com.bratarex.lochness.net.requestdata.BindLoginRequestData;
import com.bratarex.lochness.net.requestdata.SendCodeRequestData;
import com.bratarex.lochness.net.requestdata.SubscribeChangeRequestData;
import com.bratarex.lochness.net.requestdata.UserInfoRequestData;
import com.bratarex.lochness.util.Verify;

import java.util.ArrayList;

/**
 * 授权登录页面
 *
 */
public class AuthLoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request types that onResponseWork switches on. The attention request sets none and is
     * handled by the final else branch.
     */
    private static final int REQ_LOGIN = 1;//绑定登录
    private static final int REQ_SEND_CODE = 2;//获取验证码
    private static final int REQ_USER_INFO = 3;//获取用户信息
    private static final int REQ_ADD_SUBSCRIBE = 4;//添加订阅
    private static final int REQ_ABOUT = 5;//关于信息
    private EditText metPhoneNumber;//手机号
    private EditText metCode;//验证码
    private CheckBox mcbAgree;
    /**
     * The three WeChat fields come from the "name", "openid" and "url" intent extras and are sent
     * unchanged in the bind request.
     */
    private String mWeChatName;//微信名称
    private String mOpenId;//微信唯一标识
    private String mWeChatUrl;//微信头像URL
    /**
     * JPush registration id, read at start and sent with the bind request.
     */
    private String mRegistrationId;//推送
    /**
     * Null until the about response parses; the rule link passes whatever value it holds to
     * PdfActivity.
     */
    private String mPrivacyInfo;//法律说明和隐藏政策
    private TextView mtvSendCode;// 发送验证码
    private int mActType;
    private ValueAnimator mAnimator;// resend countdown, cancelled at destroy
    
    @Override
    protected void onInitLayout() {
        setContentView(R.layout.activity_auth_login);
        metPhoneNumber = findViewById(R.id.et_phone_number);
        metCode = findViewById(R.id.et_code);
        Button btnLogin = (Button) findViewById(R.id.btn_login);
        ImageView ivPhoneClear = findViewById(R.id.iv_phone_clear);
        ImageView ivCodeClear = findViewById(R.id.iv_code_clear);
        btnLogin.setOnClickListener(this);
        ivPhoneClear.setOnClickListener(this);
        ivCodeClear.setOnClickListener(this);

        // Each input is paired with its clear icon through LoginActivity's shared helper.
        LoginActivity.setTextChangedListener(metPhoneNumber, ivPhoneClear);
        LoginActivity.setTextChangedListener(metCode, ivCodeClear);
        TextView tvRule = (TextView) findViewById(R.id.tv_rule); //法律说明和隐藏政策
        tvRule.setOnClickListener(this);
        mtvSendCode = (TextView) findViewById(R.id.tv_send_code);
        mtvSendCode.setOnClickListener(this);
        mcbAgree=findViewById(R.id.cb_agree);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    protected void onInitWork(Bundle savedInstanceState) {
        super.onInitWork(savedInstanceState);
        mWeChatName = getIntent().getStringExtra("name");
        mOpenId = getIntent().getStringExtra("openid");
        mWeChatUrl = getIntent().getStringExtra("url");
        
        requestAbout();

        mRegistrationId = JPushInterface.getRegistrationID(this);
        Logger.d("mRegistrationId", mRegistrationId);


    }

    /**
     * Returns true only when the phone, code and agreement checks all pass. A true result from
     * Verify marks a failed check, so the method returns false at the first failure.
     */
    private boolean verifyInput() {
        if (Verify.verifyPhoneNumber(this, metPhoneNumber.getText().toString().trim(), R.string.toast_input_phone_number)) {
            return false;
        }
        if (Verify.verifyPassword(this, metCode.getText().toString().trim(), R.string.hint_input_password)) {
            return false;
        }
        // The agreement box is checked last, so its toast appears only once the phone and code
        // have passed.
        if(!mcbAgree.isChecked()){
            ToastUtil.shortShow(this,"请勾选已阅读");
            return false;
        }
        return true;
    }

    /**
     * 绑定用户  登录
     *
     * @param phone 手机号
     * @param phoneCode 验证码
     */
    private void requestBindUser(String phone, String phoneCode) {
        // Nothing is sent when canRequest() refuses, and the click then has no effect.
        if (canRequest()) {
            BindLoginRequestData requestData = new BindLoginRequestData();

            requestData.setBind_nickname(mWeChatName);
            requestData.setBind_uid(mOpenId);
            requestData.setBind_header_pic(mWeChatUrl);
            requestData.setPhone(phone);
            requestData.setPhone_code(phoneCode);
            requestData.setRegistration_id(mRegistrationId);

            requestData.setRequestType(REQ_LOGIN);
            new RequestBindLoginHttp(requestData, this);
            httpRequestStart(requestData);
        }
    }

    /**
     * 发送验证码
     *
     * @param telephone 手机号码
     */
    private void sendCode(String telephone) {
        if (canRequest()) {
            SendCodeRequestData requestData = new SendCodeRequestData();
            requestData.setTelephone(telephone);
            requestData.setRequestType(REQ_SEND_CODE);
            new RequestSendCodeHttp(requestData, this);
            httpRequestStart(requestData);
        }
    }

    private void requestUserInfo() {
        UserInfoRequestData requestData = new UserInfoRequestData();
        requestData.setUid(GlobalData.sUserId);
        requestData.setRequestType(REQ_USER_INFO);

        new RequestUserInfoHttp(requestData, this);
        // The uid is read from GlobalData.sUserId, which the login branch has just saved into the
        // system data. This call uses the httpRequestStart overload with a false flag, as the
        // attention request also does.
        httpRequestStart(requestData, false);
    }

    /**
     * 添加订阅
     *
     * @param ids 逗号分隔的话题ID
     */
    private void addSubscribe(String ids) {
        // ids is a comma-terminated list such as "3,7,", built from the checked hot topics in the
        // attention branch.
        SubscribeChangeRequestData requestData = new SubscribeChangeRequestData();
        requestData.setTopic_id(ids);

        requestData.setRequestType(REQ_ADD_SUBSCRIBE);
        new RequestAddSubscribeHttp(requestData, this);
        httpRequestStart(requestData);
    }

    /**
     * 获取 关注列表
     */
    private void requestAttention() {
        // No request type is set here, so the reply falls through to the final else branch of
        // onResponseWork.
        TokenRequestData requestData = new TokenRequestData();
        new RequestAttentionHttp(requestData, this);
        httpRequestStart(requestData, false);
    }

    /**
     * 关于信息
     */
    private void requestAbout() {
        BaseRequestData requestData = new BaseRequestData();
        requestData.setRequestType(REQ_ABOUT);
        new RequestAboutHttp(requestData, this);
        httpRequestStart(requestData);
    }

    //获取验证码 登录
    @Override
    public void onClick(View v) {
        // One Intent is created per click, but only the rule case uses it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_login:
                if(verifyInput()){
                    requestBindUser(metPhoneNumber.getText().toString().trim(), metCode.getText().toString().trim());
                }
               
                break;
            case R.id.iv_phone_clear:
                metPhoneNumber.setText("");
                break;
            case R.id.iv_code_clear:
                metCode.setText("");
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_rule://法律说明
                // 法律说明
                intent.setClass(this, PdfActivity.class);
                intent.putExtra(PdfActivity.KEY_ACT_PDF_TITLE, "法律说明和隐藏政策");
                intent.putExtra(PdfActivity.KEY_PDF_URL, mPrivacyInfo);
                startActivity(intent);
                break;
            case R.id.tv_send_code://发送验证码
                String phoneNumber = metPhoneNumber.getText().toString().trim();
                // Only emptiness and a minimum of 11 characters are checked here. A 10-character
                // number gets the format toast, while anything 11 characters or longer is sent.
                if (StrUtil.isNull(phoneNumber)) {
                    ToastUtil.shortShow(this, "请输入手机号");
                } else if (phoneNumber.length() < 11) {
                    ToastUtil.shortShow(this, "手机号格式错误");
                } else {
                    //获取验证码
                    sendCode(phoneNumber);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResponseWork(BaseRequest request, String result) {
        super.onResponseWork(request, result);
        int type = request.getRequestType();
        if (type == REQ_LOGIN) {
            LoginRespParser loginRespParser = new LoginRespParser();
            if (loginRespParser.parse(this, result)) {
                // After a successful bind, the token and user id from GlobalData are copied into
                // the system data and the HTTP provider. The login flag is then set before user
                // info is requested.
                GlobalData.sSystemData.setTokenID(GlobalData.sTokenId);
                GlobalData.sSystemData.setUid(GlobalData.sUserId);
                HttpApiProvider.setsTokenId(GlobalData.sTokenId);
                GlobalData.sLogin = true;
                requestUserInfo();
            }
        } else if (type == REQ_SEND_CODE) {//获取验证码成功
            RespParser parser = new RespParser();
            // The countdown starts only on a parsed OK reply, so a failed send leaves the
            // send-code label untouched.
            if (parser.parse(this, result) && parser.isOK()) {
                ToastUtil.shortShow(this, "发送成功");
                timer();
            }
        } else if (type == REQ_USER_INFO) {
            UserInfoRespParser userInfoRespParser = new UserInfoRespParser();
            if (userInfoRespParser.parse(this, result)) {
                // The user info is stored globally before the subscription list is requested.
                GlobalData.sUserInfo = userInfoRespParser.getUserInfo();
                requestAttention();
            }
        } else if (type == REQ_ADD_SUBSCRIBE) {//添加订阅
            RespParser addSubscribeRespParser = new RespParser();
            if (addSubscribeRespParser.parse(this, result)) {
                // An OK reply refetches the subscription list, which again decides between opening
                // MainActivity and subscribing.
                if (addSubscribeRespParser.isOK()) {
                    requestAttention();
                }
            }
        } else if (type == REQ_ABOUT) {//关于信息
            AboutRespParser aboutRespParser = new AboutRespParser();
            if (aboutRespParser.parse(this, result)) {
                mPrivacyInfo = aboutRespParser.getPrivacyInfo();
            }
        } else {
            // This branch takes any request type not matched above, which among the requests sent
            // here is the attention list.
            AttentionRespParser attentionRespParser = new AttentionRespParser();
            if (attentionRespParser.parse(this, result)) {
                ArrayList<SubscribeData> subscribeDataArrayList = attentionRespParser.getSubscribeDataArrayList();
                boolean hasSubscribe = false;
                // A null or empty list counts as having no subscription.
                if (subscribeDataArrayList != null && !subscribeDataArrayList.isEmpty()) {
                    for (SubscribeData subscribeData : subscribeDataArrayList) {
                        if (subscribeData.isSubscribe()) {
                            hasSubscribe = true;
                            break;
                        }
                    }
                }
                if (hasSubscribe) {
                    GlobalData.sAttentionArrayList = attentionRespParser.getSubscribeDataArrayList();
                    Intent intent = new Intent(this, MainActivity.class);
                    // NEW_TASK with CLEAR_TOP clears any activities above an existing
                    // MainActivity. This screen finishes itself, and the return skips the rest.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    return;
                } else {
                    // Hot topics in the system data whose check flag is set are joined, each
                    // followed by a comma. For example, checked ids 3 and 7 give "3,7,".
                    ArrayList<SubscribeData> hotSubscribeDataArrayList = GlobalData.sSystemData.getSubscribeData();
                    StringBuilder ids = new StringBuilder();
                    if (hotSubscribeDataArrayList != null && !hotSubscribeDataArrayList.isEmpty()) {
                        for (SubscribeData subscribeData : hotSubscribeDataArrayList) {
                            if (subscribeData.isCheck()) {
                                ids.append(subscribeData.getId());
                                ids.append(",");
                            }
                        }
                    }
                    // If no hot topic is checked, Main opens without adding anything.
                    if (StrUtil.isNull(ids.toString())) {
                        startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();
                    } else {
                        addSubscribe(ids.toString());
                    }
                }
            }
        }
    }

    private void timer() {
        // Counts from 60 to 0 over 60000 ms with a linear interpolator, so the label drops by
        // about one each second. For example, 30 seconds in it reads 重发（30）.
        ValueAnimator animator = ValueAnimator.ofInt(60, 0);
        mAnimator = animator;
        animator.setDuration(60000);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                // At 0 the label is enabled again with the resend text. Every other value keeps it
                // disabled and shows the remaining seconds.
                if (value == 0) {
                    mtvSendCode.setEnabled(true);
                    mtvSendCode.setText(R.string.button_resend_validate_code);
                } else {
                    mtvSendCode.setEnabled(false);
                    mtvSendCode.setText(String.format("重发（%s）", String.valueOf(value)));
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDestroy() {
        // Null when no code was ever sent successfully. Cancelling stops further updates to
        // mtvSendCode once the activity is gone.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDestroy();
    }
}
