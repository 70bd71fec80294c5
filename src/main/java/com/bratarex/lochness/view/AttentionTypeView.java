package com.bratarex.lochness.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratarex.lochness.R;
import com.bratarex.lochness.basedata.SubscribeData;

/**
 * Topic cell of the guide grid; getAttentionType returns the bound object itself, so a toggle
 * changes the list entry. Taps go to the grid's item listener.
 */
public class AttentionTypeView extends RelativeLayout {
    private TextView mtvTitle;
    private TextView mtvCheck;
    private SubscribeData mItemData;

    public AttentionTypeView(Context context) {
        super(context);
        init(context);
    }

    public AttentionTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_attention_type, this);
        mtvTitle = (TextView) findViewById(R.id.tv_title);
        mtvCheck = (TextView) findViewById(R.id.tv_check);
    }

    public void bindData(SubscribeData data) {
        mItemData = data;
        mtvTitle.setText(data.getTitle());
        mtvCheck.setVisibility(data.isCheck() ? VISIBLE : INVISIBLE);
        setBackgroundColor(data.isCheck() ? 0xFFE3F2FD : 0xFFFFFFFF);
    }

    public SubscribeData getAttentionType() {
        return mItemData;
    }
}
