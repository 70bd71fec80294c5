package com.bratarex.lochness.view;

import android.content.Context;

import com.bratarex.lochness.basedata.SubscribeData;

/**
 * Topic cell of the guide grid; getAttentionType returns the bound object itself, so a toggle
 * changes the list entry. Taps go to the grid's item listener.
 */
public class AttentionTypeView extends SubscribeChannelView {

    public AttentionTypeView(Context context) {
        super(context);
    }

    public SubscribeData getAttentionType() {
        return getItemData();
    }
}
