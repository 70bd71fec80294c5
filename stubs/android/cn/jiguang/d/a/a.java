// Stand-in for the JCore SDK (cn.jiguang.d.a.a): keeps the wake configuration JSON in SharedPreferences.
package cn.jiguang.d.a;

import android.content.Context;

public class a {
    private static final String PREFS = "jcore_stub";
    private static final String KEY_WAKE = "wake_config";

    /** Stores the wake configuration. */
    public static void f(Context context, String config) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_WAKE, config).apply();
    }

    /** The stored wake configuration, null when none. */
    public static String g(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_WAKE, null);
    }
}
