// Stand-in for the HandyGridView library (com.huxq17.handygridview): told when a dragged item is picked up and let go.
package com.huxq17.handygridview.listener;

import android.view.View;

public interface OnItemCapturedListener {
    void onItemCaptured(View v, int position);

    void onItemReleased(View v, int position);
}
