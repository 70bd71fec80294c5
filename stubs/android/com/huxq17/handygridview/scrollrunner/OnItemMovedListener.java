// Stand-in for the HandyGridView library (com.huxq17.handygridview): implemented by the adapter, which reorders its data.
package com.huxq17.handygridview.scrollrunner;

public interface OnItemMovedListener {
    void onItemMoved(int from, int to);

    boolean isFixed(int position);
}
