/*
 * Checks every touch-down against the on-screen rectangle of the panel. Outside it, the screen
 * finishes and the event is consumed; other touches pass on unchanged.
 */
package com.base.myandroidlibrary.activity;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * A screen shown as a panel (getTopContainerID); a touch outside that panel finishes it.
 */
public abstract class BaseDialogActivity extends BaseActivity {

    protected abstract int getTopContainerID();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Looked up on each event; if the id is not in the layout, nothing is ever finished.
        View panel = findViewById(getTopContainerID());
        if (panel != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            Rect rect = new Rect();
            panel.getGlobalVisibleRect(rect);
            // Raw coordinates are screen-based, matching getGlobalVisibleRect.
            if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                finish();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
