// Stand-in for the HandyGridView library (com.huxq17.handygridview): draws on the grid's canvas.
package com.huxq17.handygridview.listener;

import android.graphics.Canvas;

public interface IDrawer {
    void onDraw(Canvas canvas, int width, int height);
}
