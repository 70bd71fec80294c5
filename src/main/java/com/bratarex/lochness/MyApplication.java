package com.bratarex.lochness;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.base.httplibrary.service.HttpApiProvider;
import com.base.httplibrary.service.RespParser;
import com.bratarex.lochness.activity.MainActivity;
import com.umeng.socialize.UMShareAPI;

import cn.jpush.android.api.JPushInterface;

/**
 * Fills GlobalData from the server setting and the saved data, restores a saved login and wires
 * the HTTP layer, the session-invalid (403) handling and the push and share SDKs.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        GlobalData.sConfig = new GlobalData.Config(getString(R.string.server_url));
        GlobalData.sSystemData = new GlobalData.SystemData(this);
        GlobalData.sAttentionArrayList = GlobalData.sSystemData.getSubscribeData();
        HttpApiProvider.setsGlobalUrl(GlobalData.sConfig.getServerUrl() + "/Api/");
        String token = GlobalData.sSystemData.getTokenID();
        if (!TextUtils.isEmpty(token)) {
            GlobalData.sTokenId = token;
            GlobalData.sUserId = GlobalData.sSystemData.getUid();
            HttpApiProvider.setsTokenId(token);
            GlobalData.sLogin = true;
        }
        RespParser.setOn403RespListener(new RespParser.On403ResponseListener() {
            @Override
            public void onReceive() {
                // The session ends first, as a logout does, so what follows runs as a guest.
                GlobalData.sLogin = false;
                GlobalData.sSystemData.setTokenID("");
                GlobalData.sUserId = "";
                GlobalData.sTokenId = null;
                HttpApiProvider.setsTokenId(null);
                Intent intent = new Intent(MyApplication.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(MainActivity.KEY_START_ACTIVITY, RespParser.ACTION_SESSION_INVALID);
                startActivity(intent);
            }
        });
        JPushInterface.init(this);
        UMShareAPI.get(this);
    }
}
