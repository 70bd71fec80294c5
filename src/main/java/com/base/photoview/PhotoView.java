/*
 * A zoomable ImageView that scales through the view's own scaleX and scaleY rather than an image
 * matrix. Pinch and double tap both go through zoomTo, which clamps the factor and applies it to
 * both axes. The pivot decides which point stays fixed on screen while the scale changes.
 */
package com.base.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that a pinch zooms (1x to 4x) and a double tap toggles between 1x and 2x.
 */
public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // The pivot moves only at 1x, where moving it shifts nothing on screen.
                if (getScaleX() == 1f) {
                    setPivotX(detector.getFocusX());
                    setPivotY(detector.getFocusY());
                }
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector's factor is relative to the previous event, so it is multiplied
                // into the current scale. For example, 2x times 1.1 gives 2.2x, while 3.8x times
                // 1.1 gives 4.18 and is clamped to 4x.
                zoomTo(getScaleX() * detector.getScaleFactor());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The exact comparison holds because zoomTo clamps to exactly 1f at the low end.
                // At 1x the tapped point becomes the pivot, so that point stays in place as the
                // view grows to 2x.
                if (getScaleX() == 1f) {
                    setPivotX(e.getX());
                    setPivotY(e.getY());
                    zoomTo(2f);
                } else {
                    zoomTo(1f);
                }
                return true;
            }
        });
    }

    private void zoomTo(float scale) {
        // Keeps the scale within 1 to MAX_SCALE: 0.5 becomes 1 and 5 becomes 4.
        scale = Math.max(1f, Math.min(MAX_SCALE, scale));
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, and the result is always true, so the view keeps the
        // whole gesture; super.onTouchEvent is not called.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }
}
