/*
 * Shows short toasts from a string or a string resource. The resource form looks up the text and
 * hands it to the string form, which does the null check and the main-thread handling.
 */
package com.base.myandroidlibrary.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * A null context shows nothing; calls off the main thread are posted to it.
 */
public class ToastUtil {
    public static void shortShow(Context context, int resId) {
        if (context != null) {
            shortShow(context, context.getString(resId));
        }
    }

    public static void shortShow(final Context context, final String msg) {
        if (context == null) {
            return;
        }
        // Off the main thread, the same call is posted to the main looper and runs again there,
        // where this check passes and the toast is shown.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    shortShow(context, msg);
                }
            });
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
