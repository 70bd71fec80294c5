/*
 * Callback for a tapped list row; it receives the view that was tapped.
 */
package com.bratarex.lochness.util;

import android.view.View;

public interface OnRecyclerItemClickListener {
    void onItemClick(View view);
}
