/*
 * Runs the login screen: a phone number with an SMS code, or a WeChat sign-in through UMeng,
 * followed by a chain of requests that ends on MainActivity. Each request is tagged with a REQ_*
 * type, and onResponseWork picks a parser by that tag and starts the next request. A successful
 * login copies the token and user id from GlobalData into sSystemData and HttpApiProvider, then
 * asks for user info and then the attention list. If the server lists no subscribed topic, the
 * topics checked locally are subscribed first. A WeChat sign-in first asks whether the openid is
 * already bound, and opens AuthLoginActivity when it is not.
 */
package com.bratarex.lochness.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.base.myandroidlibrary.util.ActivityCollertor;
import com.base.myandroidlibrary.util.Logger;
import com.base.myandroidlibrary.util.StrUtil;
import com.base.myandroidlibrary.util.ToastUtil;
import com.base.myandroidlibrary.view.DialogView;
import com.bratarex.lochness.GlobalData;
import com.bratarex.lochness.R;
import com.bratarex.lochness.basedata.SubscribeData;
import com.bratarex.lochness.net.RespParser.AboutRespParser;
import com.bratarex.lochness.net.RespParser.AttentionRespParser;
import com.bratarex.lochness.net.RespParser.BindLogRespParser;
import com.bratarex.lochness.net.RespParser.LoginRespParser;
import com.bratarex.lochness.net.RespParser.UserInfoRespParser;
import com.bratarex.lochness.net.requestUrl.RequestAboutHttp;
import com.bratarex.lochness.net.requestUrl.RequestAddSubscribeHttp;
import com.bratarex.lochness.net.requestUrl.RequestAttentionHttp;
import com.bratarex.lochness.net.requestUrl.RequestBindLogHttp;
import com.bratarex.lochness.net.requestUrl.RequestLoginHttp;
import com.bratarex.lochness.net.requestUrl.RequestSendCodeHttp;
import com.bratarex.lochness.net.requestUrl.RequestUserInfoHttp;
import com.bratarex.lochness.net.requestdata.BindLogRequestData;
import com.bratarex.lochness.net.requestdata.LoginRequestData;
import com.bratarex.lochness.net.requestdata.SendCodeRequestData;
import com.bratarex.lochness.net.requestdata.SubscribeChangeRequestData;
import com.bratarex.lochness.net.requestdata.UserInfoRequestData;
import com.bratarex.lochness.util.Verify;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * 登录
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys, prefixed with the class name so they stay distinct from other extras in
     * the same Intent.
     */
    public final static String KEY_ACT_TYPE = LoginActivity.class.getName() + ".ActType";
    public final static String KEY_USER_NAME = LoginActivity.class.getName() + ".UserName";
    public final static String KEY_PASSWORD = LoginActivity.class.getName() + ".UserPassword";

    //跳转页面  0：主页,1:退出登录,2:注册
    public final static int KEY_MAIN = 0;
    public final static int KEY_LOGOUT = 1;
    public final static int KEY_REGISTER = 2;
    /**
     * 3 is missing from the list above: onInitWork shows a dialog with no cancel button for it.
     * KEY_LOGOUT has no branch of its own here, so it acts like KEY_MAIN.
     */
    public final static int KEY_IM_LOGOUT = 3;

    /**
     * Tags set on each request and read back in onResponseWork to choose a parser. The attention
     * request sets no tag, so it must match none of these to reach the final else branch there.
     */
    private final static int REQ_LOGIN = 1;
    private final static int REQ_SEND_CODE = 2;
    private final static int REQ_USER_INFO = 3;
    private final static int REQ_ADD_SUBSCRIBE = 4;
    private final static int REQ_ABOUT = 5;
    private final static int REQ_BIND_LOG = 6;

    private EditText metPhoneNumber;
    private EditText metCode;

    private TextView mtvSendCode;

    /**
     * Must be checked before the login button sends a request; the WeChat and register paths never
     * read it.
     */
    private CheckBox mcbAgree;

    /**
     * One of the KEY_* values above, read from the starting Intent.
     */
    private int mActType;

    private String mRegistrationId;
    /**
     * Privacy document URL filled by the REQ_ABOUT response; null until that answer arrives.
     */
    private String mPrivacyInfo;
    /**
     * WeChat name, openid and avatar URL, set in the UMeng onComplete callback. The bind request
     * uses the openid, and AuthLoginActivity gets all three.
     */
    private String mWeChatName;
    private String mOpenId;
    private String mWeChatUrl;
    private ValueAnimator mValueAnimator; // resend countdown, cancelled at destroy

    /**
     * Request code for AuthLoginActivity, opened when a WeChat openid is not yet bound.
     */
    private static final int ACT_ATTESTATION = 1;

    @Override
    protected void onInitLayout() {
        setContentView(R.layout.activity_login);
        metPhoneNumber = findViewById(R.id.et_phone_number);
        metCode = findViewById(R.id.et_code);

        Button bnLogin = findViewById(R.id.btn_login);
        ImageView ivPhoneClear = findViewById(R.id.iv_phone_clear);
        ImageView ivCodeClear = findViewById(R.id.iv_code_clear);
        bnLogin.setOnClickListener(this);
        ivPhoneClear.setOnClickListener(this);
        ivCodeClear.setOnClickListener(this);

        // Each clear icon shows only while its field holds text.
        setTextChangedListener(metPhoneNumber, ivPhoneClear);
        setTextChangedListener(metCode, ivCodeClear);

        TextView tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);

        ImageView ivWeChat = findViewById(R.id.iv_wechat);
        ivWeChat.setOnClickListener(this);

        ImageView ivWeiBo = findViewById(R.id.iv_weibo);
        ivWeiBo.setOnClickListener(this);

        TextView tvRule = findViewById(R.id.tv_rule);
        tvRule.setOnClickListener(this);

        mtvSendCode = findViewById(R.id.tv_send_code);
        mtvSendCode.setOnClickListener(this);

        mcbAgree = findViewById(R.id.cb_agree);
    }

    @Override
    protected void onInitWork(Bundle bundle) {
        super.onInitWork(bundle);
        // The type is read only on a fresh start; with a saved bundle mActType keeps the field
        // default 0, which equals KEY_MAIN.
        if (bundle == null) {
            mActType = getIntent().getIntExtra(KEY_ACT_TYPE, KEY_MAIN);
        }
        // The JPush registration id is sent with login and bind requests so pushes reach this
        // device. It is read first, as the register path below logs in at once.
        mRegistrationId = JPushInterface.getRegistrationID(this);
        // Register path logs in at once with the name and password extras, skipping verifyInput
        // and the agreement box; the password is sent as the code.
        if (mActType == KEY_REGISTER) {
            String userName = getIntent().getStringExtra(KEY_USER_NAME);
            String password = getIntent().getStringExtra(KEY_PASSWORD);
            requestLogin(userName, password);
        } else if (mActType == KEY_IM_LOGOUT) {
            new DialogView(this).showNoCancelDialog(R.string.label_im_logout);
        }
        // Sent on every start so the rule link has a URL.
        requestAbout();
        Logger.d("mRegistrationId",mRegistrationId);
    }

    @Override
    public void onClick(View view) {

        // Built for every click but used only by the tv_rule case.
        Intent intent = new Intent();

        switch (view.getId()) {

            case R.id.btn_login:
                if (verifyInput()) {
                    requestLogin(metPhoneNumber.getText().toString().trim(),
                            metCode.getText().toString().trim());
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

            case R.id.iv_wechat:
                weChatAttestation();
                break;

            case R.id.iv_weibo:
                ToastUtil.shortShow(this, R.string.toast_no_finish);
                break;

            // Opens the privacy PDF; if the about response has not arrived, the URL extra is null.
            case R.id.tv_rule:
                intent.setClass(this, PdfActivity.class);
                intent.putExtra(PdfActivity.KEY_ACT_PDF_TITLE, "法律说明和隐藏政策");
                intent.putExtra(PdfActivity.KEY_PDF_URL, mPrivacyInfo);
                startActivity(intent);
                break;

            // Only emptiness and a length under 11 are checked here, e.g. "1380013" (7 chars) gets
            // the format toast while any 11 or more chars send the code.
            case R.id.tv_send_code:
                String phone = metPhoneNumber.getText().toString().trim();
                if (StrUtil.isNull(phone)) {
                    ToastUtil.shortShow(this, "请输入手机号");
                } else {
                    if (phone.length() < 11) {
                        ToastUtil.shortShow(this, "手机号格式错误");
                    } else {
                        sendCode(phone);
                    }

                }
                break;

            default:
                break;
        }
    }

    /**
     * 验证数据
     *
     * @return true：验证通过
     */
    private boolean verifyInput() {
        // A true result from a Verify helper is taken as failed input, so the checks run phone,
        // then code, then agreement, and the first failure returns false.
        if (Verify.verifyPhoneNumber(this, metPhoneNumber.getText().toString().trim(),
                R.string.toast_input_phone_number)) {
            return false;
        }

        // The SMS code field is checked with the password verifier and the password hint.
        if (Verify.verifyPassword(this, metCode.getText().toString().trim(),
                R.string.hint_input_password)) {
            return false;
        }

        if (!mcbAgree.isChecked()) {
            ToastUtil.shortShow(this, "请勾选已阅读");
            return false;
        }

        return true;
    }

    private void requestLogin(String userName, String password) {
        // Only the two user-started requests, login and send code, pass through canRequest; the
        // follow-up requests in the chain are sent directly.
        if (canRequest()) {
            LoginRequestData requestData = new LoginRequestData();
            requestData.setPhone(userName);
            // The second argument goes in as the SMS code.
            requestData.setPhone_code(password);
            requestData.setRegistration_id(mRegistrationId);
            requestData.setRequestType(REQ_LOGIN);
            new RequestLoginHttp(requestData, this);
            httpRequestStart(requestData);
        }
    }

    private void sendCode(String telePhone) {
        if (canRequest()) {
            SendCodeRequestData requestData = new SendCodeRequestData();
            requestData.setTelephone(telePhone);
            requestData.setRequestType(REQ_SEND_CODE);
            new RequestSendCodeHttp(requestData, this);
            httpRequestStart(requestData);
        }
    }

    private void requestUserInfo() {
        // Uses GlobalData.sUserId, so it must run only after a login or bind response has set it.
        UserInfoRequestData requestData = new UserInfoRequestData();
        requestData.setUid(GlobalData.sUserId);
        requestData.setRequestType(REQ_USER_INFO);
        new RequestUserInfoHttp(requestData, this);
        httpRequestStart(requestData, false);
    }

    private void addSubscribe(String checkData) {
        SubscribeChangeRequestData requestData = new SubscribeChangeRequestData();
        // checkData is the comma-joined id string built in onResponseWork, trailing comma
        // included.
        requestData.setTopic_id(checkData);
        requestData.setRequestType(REQ_ADD_SUBSCRIBE);
        new RequestAddSubscribeHttp(requestData, this);
        httpRequestStart(requestData);
    }

    /**
     * 请求关注
     */
    private void requestAttention() {
        // No request type is set here, unlike the other requests.
        TokenRequestData requestData = new TokenRequestData();
        new RequestAttentionHttp(requestData,this);
        httpRequestStart(requestData, false);
    }

    private void requestAbout() {
        BaseRequestData requestData = new BaseRequestData();
        requestData.setRequestType(REQ_ABOUT);
        new RequestAboutHttp(requestData, this);
        httpRequestStart(requestData);
    }

    /**
     * 请求绑定
     */
    private void requestBindLog() {
        BindLogRequestData requestData = new BindLogRequestData();
        // The WeChat openid is sent as the uid to look up an existing binding.
        requestData.setBind_uid(mOpenId);
        requestData.setRequestType(REQ_BIND_LOG);
        requestData.setRegistration_id(mRegistrationId);
        new RequestBindLogHttp(requestData, this);
        httpRequestStart(requestData);
    }

    @Override
    protected void onResponseWork(BaseRequest request, String response) {
        super.onResponseWork(request, response);
        int type = request.getRequestType();
        // Login success: the token and user id held in GlobalData are copied into sSystemData and
        // HttpApiProvider and the login flag is set, then the chain continues with user info.
        if (type == REQ_LOGIN) {
            LoginRespParser parser = new LoginRespParser();
            if (parser.parse(this, response)) {
                GlobalData.sSystemData.setTokenID(GlobalData.sTokenId);
                GlobalData.sSystemData.setUid(GlobalData.sUserId);
                HttpApiProvider.setsTokenId(GlobalData.sTokenId);
                GlobalData.sLogin = true;
                requestUserInfo();
            }
        } else if (type == REQ_SEND_CODE) {
            RespParser parser = new RespParser();
            if (parser.parse(this, response)) {
                // The code counts as sent only when the response both parses and reports OK; only
                // then does the countdown start.
                if (parser.isOK()) {
                    ToastUtil.shortShow(this, "发送成功");
                    timer();
                }
            }
        } else if (type == REQ_USER_INFO) {
            UserInfoRespParser parser = new UserInfoRespParser();
            if (parser.parse(this, response)) {
                // User info is stored globally before the attention list is asked for.
                GlobalData.sUserInfo = parser.getUserInfo();
                requestAttention();
            }
        } else if (type == REQ_ADD_SUBSCRIBE) {
            RespParser parser = new RespParser();
            if (parser.parse(this, response)) {
                // After subscribing, the attention list is fetched again, so the final branch
                // decides once more whether to open Main.
                if (parser.isOK()) {
                    requestAttention();
                }
            }
        } else if (type == REQ_ABOUT) {
            AboutRespParser parser = new AboutRespParser();
            if (parser.parse(this, response)) {
                mPrivacyInfo = parser.getPrivacyInfo();
            }
        } else if (type == REQ_BIND_LOG) {
            BindLogRespParser parser = new BindLogRespParser();
            if (parser.parse(this, response)) {
                // "1" means the openid already has an account: it becomes the user id and the same
                // steps as a phone login follow. Any other value sends the WeChat details to
                // AuthLoginActivity.
                if ("1".equals(parser.getBindLog())) {
                    GlobalData.sUserId = mOpenId;
                    GlobalData.sSystemData.setTokenID(GlobalData.sTokenId);
                    GlobalData.sSystemData.setUid(GlobalData.sUserId);
                    HttpApiProvider.setsTokenId(GlobalData.sTokenId);
                    GlobalData.sLogin = true;
                    requestUserInfo();
                } else {
                    Intent intent = new Intent(this, AuthLoginActivity.class);
                    intent.putExtra("openid", mOpenId);
                    intent.putExtra("name", mWeChatName);
                    intent.putExtra("url", mWeChatUrl);
                    startActivityForResult(intent, ACT_ATTESTATION);
                }
            }
        } else {
            // Handles the attention list, reached after user info or after adding subscriptions.
            AttentionRespParser parser = new AttentionRespParser();
            if (parser.parse(this, response)) {
                ArrayList<SubscribeData> subscribeDataList = parser.getSubscribeDataArrayList();
                boolean isSubscribe = false;
                // One subscribed entry is enough: the whole server list is then kept in
                // sAttentionArrayList.
                if (subscribeDataList!=null&&!subscribeDataList.isEmpty()) {
                    for (SubscribeData subscribeData:subscribeDataList) {
                        if (subscribeData.isSubscribe()) {
                            isSubscribe = true;
                            GlobalData.sAttentionArrayList = parser.getSubscribeDataArrayList();
                            break;
                        }
                    }
                }
                if (!isSubscribe) {
                    // Otherwise the topics checked in sSystemData are used.
                    ArrayList<SubscribeData> dataArrayList = GlobalData.sSystemData.getSubscribeData();
                    // Checked ids are joined with a trailing comma, e.g. ids 3 and 7 give "3,7,".
                    // With none checked the string stays empty, and Main opens without
                    // subscribing.
                    StringBuilder builder = new StringBuilder();
                    if (dataArrayList != null && !dataArrayList.isEmpty()) {
                        for (SubscribeData subscribeData : dataArrayList) {
                            if (subscribeData.isCheck()) {
                                builder.append(subscribeData.getId());
                                builder.append(",");
                            }
                        }
                    }
                    if (StrUtil.isNull(builder.toString())) {
                        goMainActivity();
                    } else {
                        addSubscribe(builder.toString());
                    }
                } else  {
                    Intent intent = new Intent(this, MainActivity.class);
                    // NEW_TASK with CLEAR_TOP opens Main for the already-subscribed case;
                    // goMainActivity starts it with no flags.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onClickListenerLeftText() {
        // The left text closes every activity in ActivityCollertor, not just this one.
        ActivityCollertor.finishAll();
    }

    @Override
    protected int getToolbarId() {
        return 0;
    }

    private void goMainActivity() {
        // Used when no topic is checked; this screen finishes so Back does not return to it.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * 输入框监听
     *
     * @param editText  输入框
     * @param clearImage 清空图标
     */
    public static void setTextChangedListener(final EditText editText,
                                              final ImageView clearImage) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // INVISIBLE keeps the icon's space in the layout, so the field does not shift
                // while typing.
                if (editable.length() > 0) {
                    clearImage.setVisibility(View.VISIBLE);
                } else {
                    clearImage.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void timer() {
        // Counts 60 down to 0 over 60000 ms with a linear interpolator, so the value drops about
        // once per second. For example, after 15 s the value is 45: the label reads 重发（45） and is
        // disabled.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(60, 0);
        // Kept in the field so onDestroy can stop it.
        mValueAnimator = valueAnimator;
        valueAnimator.setDuration(60 * 1000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt gives Integer values; the update fires on every frame, so the same number
                // is often set again.
                Integer value = (Integer) animation.getAnimatedValue();
                // At 0, the end of the 60 s, the button is enabled again with the resend label.
                if (value == 0) {
                    mtvSendCode.setEnabled(true);
                    mtvSendCode.setText(R.string.button_resend_validate_code);
                } else {
                    mtvSendCode.setEnabled(false);
                    mtvSendCode.setText(String.format("重发（%s）", String.valueOf(value)));
                }
            }
        });
        valueAnimator.start();
    }

    private void weChatAttestation() {
        // Asks UMeng for the WeChat profile; the result comes back through the listener, whose
        // result step needs the onActivityResult forwarding below.
        UMShareAPI.get(this).
                getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        Logger.d(" 授权开始", "start");
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                        StringBuilder sb = new StringBuilder();
                        String screenName = null;
                        String openid = null;
                        String str_url = null;

                        // Picks the name, openid and avatar URL out of the returned map; a key not
                        // present leaves its value null.
                        Iterator<String> iter = data.keySet().iterator();
                        while (iter.hasNext()) {
                            String key = iter.next();
                            String value = data.get(key);
                            sb.append(key).append(" : ").append(value).append("\n");
                            if (key.equals("screen_name")) {
                                screenName = data.get(key);
                            } else if (key.equals("openid")) {
                                openid = data.get(key);
                            } else if (key.equals("iconurl")) {
                                str_url = data.get(key);
                            }
                        }
                        mWeChatName = screenName;
                        mOpenId = openid;
                        mWeChatUrl = str_url;

                        Logger.d("授权成功", mWeChatName + mOpenId + mWeChatUrl);
                        // Sent only from onComplete, after the three fields are stored.
                        requestBindLog();
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                        // Errors and cancels are only logged; no request follows and the screen
                        // stays as it is.
                        Logger.d(" 授权错误=", t.getMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform, int action) {
                        Log.d("授权取消 = ", "用户已取消");
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMeng needs the result forwarded here to finish the WeChat authorization flow.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its listener no longer updates mtvSendCode after the screen is
        // gone.
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
        super.onDestroy();
    }

}
