/*
 * Displays a subscribable topic with its image, counts and a subscribe button, and sends both
 * kinds of tap to one OnChildClickListener that the list sets. The row and the button share this
 * object as their click listener, so onClick tells them apart by the view it receives. bindData
 * keeps the bound SubscribeData for getItemData and restyles the button from its subscribe state.
 * Until setOnButtonClickListener is called, every tap is ignored.
 */
package com.bratarex.lochness.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.myandroidlibrary.util.OnChildClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bratarex.lochness.R;
import com.bratarex.lochness.basedata.SubscribeData;

/**
 * Topic row with a subscribe button. A tap on the row reports index 0 (open the detail), a tap on
 * the button index 1 (toggle the subscription).
 */
public class SubscribeView extends RelativeLayout implements View.OnClickListener {
    private ImageView mivPhoto;
    private TextView mtvTitle;
    private TextView mtvNumber;
    private TextView mtvSubscribe;
    private SubscribeData mItemData;
    private OnChildClickListener mOnButtonClickListener;

    public SubscribeView(Context context) {
        super(context);
        init(context);
    }

    public SubscribeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_subscribe, this);
        mivPhoto = (ImageView) findViewById(R.id.iv_photo);
        mtvTitle = (TextView) findViewById(R.id.tv_title);
        mtvNumber = (TextView) findViewById(R.id.tv_number);
        mtvSubscribe = (TextView) findViewById(R.id.tv_subscribe);
        // The button gets its own listener, which makes it clickable. A tap on it is then handled
        // by the button and does not also fire the row's click, so one tap reports exactly one
        // index.
        setOnClickListener(this);
        mtvSubscribe.setOnClickListener(this);
    }

    public void setOnButtonClickListener(OnChildClickListener listener) {
        mOnButtonClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mOnButtonClickListener != null) {
            // The listener gets the row, the view that was tapped, and the index chosen by
            // comparing that view with mtvSubscribe.
            mOnButtonClickListener.onClick(this, v, v == mtvSubscribe ? 1 : 0);
        }
    }

    public void bindData(SubscribeData data) {
        mItemData = data;
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.icon_no_image);
        options.centerCrop();
        options.dontAnimate();
        Glide.with(getContext()).load(data.getPhotoUrl()).apply(options).into(mivPhoto);
        mtvTitle.setText(data.getTitle());
        // With 12 articles and 340 subscribers this shows "12篇文章  340人订阅", with two spaces between
        // the parts.
        mtvNumber.setText(data.getArticleNumber() + "篇文章  " + data.getSubscribeNumber() + "人订阅");
        // The text and the color both follow isSubscribe only. A toggle therefore shows only after
        // the list rebinds this row with the changed data.
        mtvSubscribe.setText(data.isSubscribe() ? "已订阅" : "订阅");
        mtvSubscribe.setBackgroundColor(data.isSubscribe() ? 0xFFBDBDBD : 0xFF1E88E5);
    }

    public SubscribeData getItemData() {
        return mItemData;
    }
}
