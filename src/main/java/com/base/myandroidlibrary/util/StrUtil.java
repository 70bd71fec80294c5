package com.base.myandroidlibrary.util;

public class StrUtil {
    /**
     * True for null or "". Whitespace is not trimmed.
     */
    public static boolean isNull(String s) {
        return s == null || s.length() == 0;
    }
}
