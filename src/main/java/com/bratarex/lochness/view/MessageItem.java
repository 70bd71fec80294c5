/*
 * Inflates the message row layout into itself and keeps its four text views. bindData fills them
 * from one MessageData and keeps that object, so a list listener can read it back through
 * getMessageData. The views are looked up once, so bindData can be called again on a reused row.
 */
package com.bratarex.lochness.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratarex.lochness.R;
import com.bratarex.lochness.basedata.MessageData;

/**
 * Row of the message list; taps go to the list's item listeners. A dot marks unread messages.
 */
public class MessageItem extends RelativeLayout {
    private TextView mtvTitle;
    private TextView mtvContent;
    private TextView mtvTime;
    private TextView mtvUnread;
    private MessageData mMessageData;

    public MessageItem(Context context) {
        super(context);
        init(context);
    }

    public MessageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors run this. The layout is inflated with this view as its parent, so
     * findViewById searches the row's own children.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_message_item, this);
        mtvTitle = (TextView) findViewById(R.id.tv_title);
        mtvContent = (TextView) findViewById(R.id.tv_content);
        mtvTime = (TextView) findViewById(R.id.tv_time);
        mtvUnread = (TextView) findViewById(R.id.tv_unread);
    }

    public void bindData(MessageData messageData) {
        mMessageData = messageData;
        mtvTitle.setText(messageData.getTitle());
        mtvContent.setText(messageData.getContent());
        mtvTime.setText(messageData.getCreateTime());
        // Only an isRead of exactly 0 shows the dot. Any other value hides it with INVISIBLE,
        // which keeps its space, so the other texts do not move.
        mtvUnread.setVisibility(messageData.getIsRead() == 0 ? VISIBLE : INVISIBLE);
    }

    public MessageData getMessageData() {
        return mMessageData;
    }
}
