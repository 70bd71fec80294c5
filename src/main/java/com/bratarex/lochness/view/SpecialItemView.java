/*
 * Shows one special as a row. bindData loads its image through Glide, fills the title, author,
 * time and read count, and keeps the bound HorizontalData. The click listener set in init reads
 * that field only when tapped and opens SpecialActivity with its article id. A reused row
 * therefore opens whichever item was bound to it last.
 */
package com.bratarex.lochness.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bratarex.lochness.R;
import com.bratarex.lochness.activity.SpecialActivity;
import com.bratarex.lochness.basedata.HorizontalData;

/**
 * Row of the specials list. The lists set no item listener, so a tap on the row opens the
 * special itself, keyed by the id the row carries.
 */
public class SpecialItemView extends RelativeLayout {
    private ImageView mivPhoto;
    private TextView mtvTitle;
    private TextView mtvAuthor;
    private TextView mtvTime;
    private TextView mtvNumber;
    private HorizontalData mData;

    public SpecialItemView(Context context) {
        super(context);
        init(context);
    }

    public SpecialItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_special_item, this);
        mivPhoto = (ImageView) findViewById(R.id.iv_photo);
        mtvTitle = (TextView) findViewById(R.id.tv_title);
        mtvAuthor = (TextView) findViewById(R.id.tv_author);
        mtvTime = (TextView) findViewById(R.id.tv_time);
        mtvNumber = (TextView) findViewById(R.id.tv_number);
        // mData is read only at tap time, so bindData must have run before the first tap can reach
        // the row.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SpecialActivity.class);
                // The id travels under SpecialActivity's own key constant, so the receiving screen
                // reads it with the same name.
                intent.putExtra(SpecialActivity.KEY_ARTICLE_PROJECT_ID, mData.getArticleId());
                context.startActivity(intent);
            }
        });
    }

    public void bindData(HorizontalData data) {
        mData = data;
        // A new options object is built on each bind. The placeholder shows until the load
        // finishes, centerCrop fills the image view, and dontAnimate turns off Glide's transition
        // when the image arrives.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.icon_no_image);
        options.centerCrop();
        options.dontAnimate();
        Glide.with(getContext()).load(data.getArticleImg()).apply(options).into(mivPhoto);
        mtvTitle.setText(data.getArticleTitle());
        mtvAuthor.setText(data.getAuthor());
        mtvTime.setText(data.getCreateTime());
        // The count is joined straight to the label with no space, e.g. a getLookNum of 12 shows
        // "12阅读".
        mtvNumber.setText(data.getLookNum() + "阅读");
    }
}
