package com.bratarex.lochness.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratarex.lochness.R;
import com.bratarex.lochness.basedata.SubscribeData;

/**
 * Channel row of the publish screen (and, through its subclasses, the report reason and guide
 * topic rows): the title with a check mark when chosen. Taps go to the list's item listener.
 */
public class SubscribeChannelView extends RelativeLayout {
    private TextView mtvTitle;
    private TextView mtvCheck;
    private SubscribeData mItemData;

    public SubscribeChannelView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_subscribe_channel, this);
        mtvTitle = (TextView) findViewById(R.id.tv_title);
        mtvCheck = (TextView) findViewById(R.id.tv_check);
    }

    public void bindData(SubscribeData data) {
        mItemData = data;
        mtvTitle.setText(data.getTitle());
        mtvCheck.setVisibility(data.isCheck() ? VISIBLE : INVISIBLE);
        setBackgroundColor(data.isCheck() ? 0xFFE3F2FD : 0xFFFFFFFF);
    }

    public SubscribeData getItemData() {
        return mItemData;
    }
}
