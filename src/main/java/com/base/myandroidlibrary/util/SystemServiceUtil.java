package com.base.myandroidlibrary.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SystemServiceUtil {
    /**
     * Inflates layoutId into root (attached) and returns root.
     */
    public static View inflate(int layoutId, Context context, ViewGroup root) {
        return LayoutInflater.from(context).inflate(layoutId, root, true);
    }

    public static View inflate2(int layoutId, Context context, ViewGroup root) {
        return inflate(layoutId, context, root);
    }

    /**
     * Fills out.x with the screen width and out.y with its height, in px.
     */
    public static void getScreenWH(Context context, Point out) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        out.set(dm.widthPixels, dm.heightPixels);
    }

    public static int dip2px(Context context, float dp) {
        return ConvertUtil.dip2px(context, dp);
    }
}
