// Stand-in for the JCore SDK (cn.jiguang.e.c): logging through android.util.Log.
package cn.jiguang.e;

import android.util.Log;

public class c {
    public static void c(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.e(tag, msg);
    }
}
