/*
 * Shows one image from the URL passed under KEY_PHOTO_URL in a zoomable PhotoView on black, loaded
 * by Glide, with a back button that finishes the screen.
 */
package com.bratarex.lochness.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.base.myandroidlibrary.activity.BaseActivity;
import com.base.photoview.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bratarex.lochness.R;

/**
 * 图片详情
 */
public class PhotoActivity extends BaseActivity {
    /**
     * Callers must put the image URL under this constant, because its prefix is PhotoView's class
     * name, not this activity's.
     */
    public static final String KEY_PHOTO_URL = PhotoView.class.getName() + ".PhotoUrl";
    private PhotoView mpvPhoto;
    private String mPhotoUrl;

    @Override
    protected int getToolbarId() {
        // A toolbar id of 0 is returned, as this layout supplies its own back button.
        return 0;
    }

    @Override
    protected void onInitLayout() {
        setContentView(R.layout.activity_photo);
        mpvPhoto = (PhotoView) findViewById(R.id.photo_view);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onInitWork(Bundle savedInstanceState) {
        super.onInitWork(savedInstanceState);
        mPhotoUrl = getIntent().getStringExtra(KEY_PHOTO_URL);
        mpvPhoto.setBackgroundColor(mRes.getColor(R.color.black));

        // The placeholder shows until the image arrives, and dontAnimate makes it switch to the
        // image without a transition.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.icon_no_image);
        //不跳动
        options.dontAnimate();
        // Glide.with(this) ties the load to this activity's lifecycle, so the load is cancelled
        // when the screen is destroyed.
        Glide.with(this).load(mPhotoUrl).apply(options).into(mpvPhoto);
    }

}
