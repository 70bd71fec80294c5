/*
 * Sets a view's background through whichever call the running platform level provides, so one call
 * serves old and new devices.
 */
package com.base.myandroidlibrary.util;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

public class ImageUtil {
    @SuppressWarnings("deprecation")
    public static void setBackground(Drawable drawable, View view) {
        // setBackground exists only from Jelly Bean on; older levels need the deprecated
        // setBackgroundDrawable, hence the suppressed warning.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }
}
