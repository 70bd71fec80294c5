package com.bratarex.lochness.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.bratarex.lochness.GlobalData;
import com.bratarex.lochness.activity.LoginActivity;

public class Verify {

    /** True when logged in; otherwise opens LoginActivity and returns false. */
    public static boolean isLogin(Context context) {
        if (GlobalData.sLogin) {
            return true;
        }
        context.startActivity(new Intent(context, LoginActivity.class));
        return false;
    }

    /** True (after showing msgResId) when the phone number is not 11 digits. */
    public static boolean verifyPhoneNumber(Context context, String phone, int msgResId) {
        return reject(context, !phone.matches("\\d{11}"), msgResId);
    }

    /** True (after showing msgResId) when the password or code is empty. */
    public static boolean verifyPassword(Context context, String password, int msgResId) {
        return reject(context, TextUtils.isEmpty(password), msgResId);
    }

    private static boolean reject(Context context, boolean bad, int msgResId) {
        if (bad) {
            Toast.makeText(context, msgResId, Toast.LENGTH_SHORT).show();
        }
        return bad;
    }
}
