/*
 * Shows one author's profile and articles, identified by the id in the KEY_AUTHOR_ID intent extra.
 * onInitWork reads the id and sends a single request. The response parser supplies both the header
 * fields written by setAuthorInfo and the item list bound to the list view, which is made visible
 * only after a successful parse.
 */
package com.bratarex.lochness.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.base.httplibrary.service.BaseRequest;
import com.base.myandroidlibrary.activity.BaseActivity;
import com.base.myandroidlibrary.util.StrUtil;
import com.base.myandroidlibrary.view.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bratarex.lochness.R;
import com.bratarex.lochness.basedata.ItemData;
import com.bratarex.lochness.net.RespParser.AuthorHomeRespParser;
import com.bratarex.lochness.net.requestUrl.RequestAuthorHomeHttp;
import com.bratarex.lochness.net.requestdata.AuthorHomeRequestData;
import com.bratarex.lochness.view.ListDataView;

import java.util.ArrayList;

/**
 * 作者主页
 *
 */
public class AuthorHomeActivity extends BaseActivity {
    private static final int REQ_AUTHOR_INFO = 1;
    /**
     * The extra key is prefixed with the class name. Callers must put the author id under it, or
     * mAuthorId stays null.
     */
    public static final String KEY_AUTHOR_ID = AuthorHomeActivity.class.getName() + ".AuthorId";

    private CircleImageView mivAuthorPhoto;
    private TextView mtvSignature;//用户签名
    private TextView mtvArticleCount;//发布的文章
    private TextView mtvFansCount;//粉丝数

    /**
     * Keeps its layout visibility until the first successful response sets it visible.
     */
    private ListDataView mAuthorArticleListView;
    private ArrayList<ItemData> mAuthorArticleArrayList;
    private String mAuthorId;

    @Override
    protected void onInitLayout() {
        setContentView(R.layout.activity_author_home);
        // The back icon only finishes the screen.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mivAuthorPhoto = (CircleImageView) findViewById(R.id.iv_author_photo);
        mtvSignature = (TextView) findViewById(R.id.tv_signature);
        mtvArticleCount = (TextView) findViewById(R.id.tv_article_count);
        mtvFansCount = (TextView) findViewById(R.id.tv_fans_count);
        mAuthorArticleListView = (ListDataView) findViewById(R.id.ldv_author_article);

    }

    @Override
    protected void onInitWork(Bundle savedInstanceState) {
        super.onInitWork(savedInstanceState);
        // The intent outlives a recreation, so the id is read from it every time.
        mAuthorId = getIntent().getStringExtra(KEY_AUTHOR_ID);
        requestAuthorInfo();
    }

    /**
     * 访问指定作者信息
     **/
    private void requestAuthorInfo() {
        AuthorHomeRequestData requestData = new AuthorHomeRequestData();
        requestData.setAuthorUid(mAuthorId);

        requestData.setRequestType(REQ_AUTHOR_INFO);
        new RequestAuthorHomeHttp(requestData, this);
        httpRequestStart(requestData);
    }

    @Override
    protected void onResponseWork(BaseRequest request, String result) {
        super.onResponseWork(request, result);
        int type = request.getRequestType();
        // Only the author request is handled. A failed parse leaves both the header and the list
        // untouched.
        if (type == REQ_AUTHOR_INFO) {
            AuthorHomeRespParser authorHomeRespParser = new AuthorHomeRespParser();
            if (authorHomeRespParser.parse(this, result)) {
                {
                    setAuthorInfo(authorHomeRespParser);
                    mAuthorArticleArrayList = authorHomeRespParser.getItemDataArrayList();
                    mAuthorArticleListView.bindData(mAuthorArticleArrayList);

                    mAuthorArticleListView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void setAuthorInfo(AuthorHomeRespParser authorHomeRespParser) {
        // The avatar is loaded only for a non-empty address; otherwise the image view keeps its
        // layout content. While loading, Glide shows the default avatar, centre-crops the image
        // and skips the animation.
        if (!StrUtil.isNull(authorHomeRespParser.getHeader_pic())) {
            RequestOptions options = new RequestOptions();
            options.placeholder(R.mipmap.icon_default_avatar);
            options.centerCrop();
            options.dontAnimate();
            Glide.with(this).load(authorHomeRespParser.getHeader_pic()).apply(options).into(mivAuthorPhoto);
        }
        mtvSignature.setText(authorHomeRespParser.getSignature());
        // Counts are shown as label, bar and number, so an add count of 12 gives "文章 | 12".
        mtvArticleCount.setText("文章 | " + authorHomeRespParser.getAddCount());
        mtvFansCount.setText("粉丝 | " + authorHomeRespParser.getFunNumber());
    }

    @Override
    protected int getToolbarId() {
        // Overrides the base activity's toolbar id with 0.
        return 0;
    }
}
