/*
 * Shows one special, identified by a project id passed in the starting intent, and lets a
 * logged-in user like or unlike it. onInitWork reads the id and sends a single list request. Its
 * reply fills mSpecialData and mSpecialArrayList, and then setData, showDetailData and isCollect
 * draw the item list, the text and photo, and the like icon. A tap on the like icon sends a create
 * or a cancel request, chosen from the local flag, and that reply updates mSpecialData before the
 * icon is redrawn. Every reply comes back through onResponseWork and is routed by the request type
 * stored on its request data.
 */
package com.bratarex.lochness.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.httplibrary.service.BaseRequest;
import com.base.httplibrary.service.RespParser;
import com.base.myandroidlibrary.activity.BaseActivity;
import com.base.myandroidlibrary.util.ToastUtil;
import com.base.myandroidlibrary.view.ListViewForScrollView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bratarex.lochness.R;
import com.bratarex.lochness.basedata.ItemData;
import com.bratarex.lochness.basedata.SpecialData;
import com.bratarex.lochness.net.RespParser.CreateCollectRespParser;
import com.bratarex.lochness.net.RespParser.SpecialListRespParser;
import com.bratarex.lochness.net.requestUrl.RequestCancelCollectHttp;
import com.bratarex.lochness.net.requestUrl.RequestCreateCollectHttp;
import com.bratarex.lochness.net.requestUrl.RequestSpecialListHttp;
import com.bratarex.lochness.net.requestdata.CancelCollectRequestData;
import com.bratarex.lochness.net.requestdata.CreateCollectRequestData;
import com.bratarex.lochness.net.requestdata.SpecialListRequestData;
import com.bratarex.lochness.util.Verify;
import com.bratarex.lochness.view.ItemView;

import java.util.ArrayList;

public class SpecialActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which callers put the project id; onInitWork reads the id back with
     * this same key.
     */
    public static final String KEY_ARTICLE_PROJECT_ID = SpecialActivity.class.getName() + "ArticleProjectId";

    /**
     * Request types tag each outgoing request so that onResponseWork can tell the three replies
     * apart; the values only need to differ from one another.
     */
    private static final int REQ_SPEICAL_LIST = 1;
    private static final int REQ_CANCEL_COLLECT = 2;
    private static final int REQ_CREATE_COLLECT = 3;

    private ImageView mivPhoto;
    private TextView mtvContent;
    private ImageView mivShare;
    private TextView mtvMessage;
    private ImageView mivCollect;
    private TextView mtvTip;
    private ListViewForScrollView mListView;

    /**
     * Stays null until a list reply parses, then holds the special; the collect replies and
     * onClick read and change its collect flag and collect id.
     */
    private SpecialData mSpecialData;
    /**
     * Item list from the list reply; MyAdapter is built on this same list object.
     */
    private ArrayList<ItemData> mSpecialArrayList;
    private ItemData mItemData;
    private MyAdapter mAdapter;
    private String mArticleProjectId;

    @Override
    protected void onInitLayout() {
        setContentView(R.layout.activity_special);
        mivPhoto = (ImageView) findViewById(R.id.iv_photo);
        mtvContent = (TextView) findViewById(R.id.tv_content);
        mivShare = (ImageView) findViewById(R.id.iv_share);
        mivShare.setOnClickListener(this);
        mtvMessage = (TextView) findViewById(R.id.tv_message);
        mtvMessage.setOnClickListener(this);
        mivCollect = (ImageView) findViewById(R.id.iv_like);
        mivCollect.setOnClickListener(this);
        mtvTip = (TextView) findViewById(R.id.tv_tip);
        mListView = (ListViewForScrollView) findViewById(R.id.lv_home);
    }

    @Override
    protected void onInitWork(Bundle savedInstanceState) {
        super.onInitWork(savedInstanceState);

        // getStringExtra gives null when the extra is missing, and that value goes into the list
        // request unchanged.
        mArticleProjectId = getIntent().getStringExtra(KEY_ARTICLE_PROJECT_ID);

        requestSpecialList();
    }

    /**
     * Fills the header from mSpecialData, so it runs only after a parsed list reply. Glide loads
     * the photo with a placeholder, center crop and no animation, and the target sets the drawable
     * itself. Only a successful load changes mivPhoto, because no failure callback is overridden
     * here.
     */
    private void showDetailData() {
        mtvContent.setText(mSpecialData.getContent());

        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.icon_no_image);
        options.centerCrop();
        options.dontAnimate();
        Glide.with(this).load(mSpecialData.getPhotoUrl()).apply(options).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                mivPhoto.setImageDrawable(resource);
            }
        });
    }

    private void requestSpecialList() {
        SpecialListRequestData requestData = new SpecialListRequestData();
        requestData.setArticleProjectId(mArticleProjectId);
        // One request asks for page 1 with a page size of 1000, so the screen shows at most 1000
        // items and never asks for a further page.
        requestData.setPageSize("1000");
        requestData.setPage("1");
        requestData.setRequestType(REQ_SPEICAL_LIST);
        new RequestSpecialListHttp(requestData, this);
        httpRequestStart(requestData);
    }

    @Override
    protected void onResponseWork(BaseRequest baseRequest, String result) {
        super.onResponseWork(baseRequest, result);
        // In every branch, a reply that fails to parse leaves the screen as it was, and nothing is
        // retried.
        int requestType = baseRequest.getRequestType();
        if (requestType == REQ_SPEICAL_LIST) {
            SpecialListRespParser respParser = new SpecialListRespParser();
            if (respParser.parse(this, result)) {
                mSpecialData = respParser.getSpecialData();
                mSpecialArrayList = respParser.getItemDataArrayList();
                setData();

                showDetailData();

                // Draws the like icon from the collect flag that came with the special.
                isCollect();
            }
        } else if (requestType == REQ_CREATE_COLLECT) {//收藏
            CreateCollectRespParser hasCollectRespParser = new CreateCollectRespParser();
            if (hasCollectRespParser.parse(this, result)) {
                // The collect id from the reply is kept so that a later cancel can name this
                // collect.
                mSpecialData.setCollectId(hasCollectRespParser.getCollectId());
                mSpecialData.setIsCollect(true);
                isCollect();
            }
        } else if (requestType == REQ_CANCEL_COLLECT) {
            RespParser respParser = new RespParser();
            if (respParser.parse(this, result)) {
                // Unlike the create branch, this one clears the flag only when the reply both
                // parses and reports OK.
                if (respParser.isOK()) {
                    mSpecialData.setIsCollect(false);
                    isCollect();
                }
            }
        }
    }

    /**
     * Maps the collect flag to the filled or the empty like icon. It reads mSpecialData with no
     * null check, so every caller here runs it only after a reply has set that field.
     */
    private void isCollect() {
        if (mSpecialData.isIsCollect()) {
            mivCollect.setImageResource(R.mipmap.icon_like);
        } else {
            mivCollect.setImageResource(R.mipmap.icon_unlike);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_share) {
            if (Verify.isLogin(this)) {
                // For a logged-in user, a tap on share only shows a short toast.
                ToastUtil.shortShow(this, "暂未集成");
            }
        } else if (id == R.id.iv_like) {
            // The toggle acts only for a logged-in user, once the list reply has set mSpecialData.
            // Which request goes out depends on the current local flag.
            if (Verify.isLogin(this) && mSpecialData != null) {
                if (mSpecialData.isIsCollect()) {
                    cancelCollect();
                } else {
                    createCollect();
                }
            }
        }
    }

    private void cancelCollect() {
        CancelCollectRequestData requestData = new CancelCollectRequestData();
        // Sends the collect id held in mSpecialData, which a create reply sets.
        requestData.setCollectId(mSpecialData.getCollectId());
        requestData.setRequestType(REQ_CANCEL_COLLECT);
        new RequestCancelCollectHttp(requestData, this);
        httpRequestStart(requestData);
    }

    private void createCollect() {
        CreateCollectRequestData requestData = new CreateCollectRequestData();
        // The special's project id is sent as the article id of the new collect.
        requestData.setArticleId(mSpecialData.getArticleProjectId());
        requestData.setRequestType(REQ_CREATE_COLLECT);
        new RequestCreateCollectHttp(requestData, this);
        httpRequestStart(requestData);
    }

    /**
     * Shows the empty tip when there are no items, and the list otherwise. The first call builds
     * the adapter. Later calls only notify it, and that shows new data only while the field still
     * holds the list the adapter was built on.
     */
    private void setData() {
        if (mSpecialArrayList == null || mSpecialArrayList.isEmpty()) {
            mtvTip.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.INVISIBLE);
        } else {
            mtvTip.setVisibility(View.INVISIBLE);
            mListView.setVisibility(View.VISIBLE);
            if (mAdapter == null) {
                mAdapter = new MyAdapter(this);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private class MyAdapter extends ArrayAdapter<ItemData> {

        MyAdapter(Context context) {
            // Resource id 0 is passed because getView builds ItemView rows itself. The adapter's
            // count comes from the list object passed here.
            super(context, 0, mSpecialArrayList);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // getView reads the activity field rather than getItem, so the field and the adapter's
            // list have to be the same object.
            ItemData item = mSpecialArrayList.get(position);
            ItemView view;
            // A recycled row is reused only when it is already an ItemView; otherwise a new one is
            // made. In both cases bindData then fills the row with the item at this position.
            if (convertView != null && convertView instanceof ItemView) {
                view = (ItemView) convertView;
            } else {
                view = new ItemView(getContext());
            }
            view.bindData(item);

            return view;
        }

    }

}
