/*
 * Clips every draw of the ImageView to a circle centred in the view, whose diameter is the view's
 * shorter side.
 */
package com.base.myandroidlibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn clipped to the circle inscribed in its bounds.
 */
public class CircleImageView extends ImageView {
    private final Path mClipPath = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on each draw from the current size, so a resize moves the circle. For example,
        // 200x100 gives centre (100, 50) and radius 50.
        mClipPath.reset();
        mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore limit the clip to this draw, so it does not carry over to anything the
        // canvas draws afterwards.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
