// Stand-in for the Umeng share SDK (com.umeng.socialize): sign-in answers with the account written in a local properties file.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class UMShareAPI {
    /** The account file (keys openid, screen_name, iconurl); relative paths resolve against the working dir. */
    public static String sAccountFile = System.getProperty("wechat.account.file", "stubs/wechat-account.properties");
    private static final String[] KEYS = {"openid", "screen_name", "iconurl"};
    private static UMShareAPI sInstance;

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /** What an app calls at start; there is no platform to register with here. */
    public static void init(Context context, String appKey) {
        get(context);
    }

    /** Answers onComplete with the stored account, onCancel when the file is missing or holds no openid. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        File file = new File(sAccountFile);
        if (!file.isFile()) {
            listener.onCancel(platform, 0);
            return;
        }
        Properties properties = new Properties();
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            properties.load(reader);
        } catch (IOException e) {
            listener.onError(platform, 0, e);
            return;
        }
        if (properties.getProperty("openid", "").trim().isEmpty()) {
            listener.onCancel(platform, 0);
            return;
        }
        Map<String, String> data = new HashMap<>();
        for (String key : KEYS) {
            data.put(key, properties.getProperty(key, "").trim());
        }
        listener.onComplete(platform, 0, data);
    }

    /** No platform activity is ever started, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
