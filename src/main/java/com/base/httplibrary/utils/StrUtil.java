package com.base.httplibrary.utils;

public class StrUtil {

    /**
     * optString gives "null" for a JSON null; that and a missing value become "". Never returns null.
     */
    public static String fromJsonStr(String s) {
        return s == null || "null".equals(s) ? "" : s;
    }

    public static boolean isNull(String s) {
        return s == null || s.length() == 0;
    }
}
