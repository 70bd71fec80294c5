/*
 * Single-list form of the favourites screen. onInitLayout finds the list, onInitWork sends one
 * favourites request, and onResponseWork parses every response with HomeRespParser and shows the
 * list on success.
 */
package com.bratarex.lochness.activity;

import android.os.Bundle;
import android.view.View;

import com.base.httplibrary.service.BaseRequest;
import com.base.httplibrary.service.TokenRequestData;
import com.base.myandroidlibrary.activity.BaseActivity;
import com.bratarex.lochness.R;
import com.bratarex.lochness.basedata.ItemData;
import com.bratarex.lochness.net.RespParser.HomeRespParser;
import com.bratarex.lochness.net.requestUrl.RequestMyCollectHttp;
import com.bratarex.lochness.view.ListDataView;

import java.util.ArrayList;

public class CollectNewActivity extends BaseActivity {
    private ListDataView mCollectListView;
    /**
     * 收藏数据
     */
    private ArrayList<ItemData> mCollectArrayList;


    @Override
    protected void onInitLayout() {
        setContentView(R.layout.activity_collect_new);
        mCollectListView = (ListDataView) findViewById(R.id.ldv_collect);
    }

    @Override
    protected void onInitWork(Bundle savedInstanceState) {
        super.onInitWork(savedInstanceState);
        requestCollect();
    }

    /**
     * 请求收藏数据
     */
    private void requestCollect() {
        TokenRequestData requestData = new TokenRequestData();
        // No request type is set, so onResponseWork does not check the type and treats every
        // response as the favourites result.
        new RequestMyCollectHttp(requestData, this);
        this.httpRequestStart(requestData);
    }

    @Override
    protected void onResponseWork(BaseRequest request, String response) {
        super.onResponseWork(request, response);

        HomeRespParser respParser      =  new HomeRespParser();
        if (respParser.parse(this, response)) {
            mCollectArrayList =   respParser.getItemDataArrayList();
            mCollectListView.bindData(mCollectArrayList);
            // The list is made visible only after a successful parse; on failure it keeps the
            // visibility from its layout.
            mCollectListView.setVisibility(View.VISIBLE);
        }
    }


}
