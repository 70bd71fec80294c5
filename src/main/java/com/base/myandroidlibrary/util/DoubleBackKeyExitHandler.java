package com.base.myandroidlibrary.util;

import android.content.Context;
import android.os.SystemClock;

/**
 * The first Back press shows the tip; a second one within two seconds answers true (exit).
 */
public class DoubleBackKeyExitHandler {
    private static final long INTERVAL = 2000;
    private final Context mContext;
    private final String mTipMsg;
    private long mLastPressTime;

    public DoubleBackKeyExitHandler(Context context, String tipMsg) {
        mContext = context;
        mTipMsg = tipMsg;
    }

    public boolean onBackPress() {
        long now = SystemClock.elapsedRealtime();
        if (mLastPressTime != 0 && now - mLastPressTime < INTERVAL) {
            mLastPressTime = 0;
            return true;
        }
        mLastPressTime = now;
        ToastUtil.shortShow(mContext, mTipMsg);
        return false;
    }
}
