/*
 * Shows the current user's articles with audit status 2: it requests them when the screen starts
 * and binds the parsed items to the list view when the reply arrives.
 */
package com.bratarex.lochness.activity;

import android.os.Bundle;
import android.view.View;

import com.base.httplibrary.service.BaseRequest;
import com.base.myandroidlibrary.activity.BaseActivity;
import com.bratarex.lochness.R;
import com.bratarex.lochness.basedata.ItemData;
import com.bratarex.lochness.net.RespParser.HomeRespParser;
import com.bratarex.lochness.net.requestUrl.RequestUserArticleHttp;
import com.bratarex.lochness.net.requestdata.UserArticleRequestData;
import com.bratarex.lochness.view.ListDataView1;

import java.util.ArrayList;

public class ReleaseListActivity extends BaseActivity {
    /**
     * Used both as the request type and, as the text "2", as the audit status filter, so
     * requestList(2) asks for status "2" and its reply lands in the REQ_RELEASE_LIST branch.
     */
    private static final int REQ_RELEASE_LIST = 2;
    private ListDataView1 mReleaseListView;
    private ArrayList<ItemData> mReleaseArrayList;

    @Override
    protected void onInitLayout() {
        setContentView(R.layout.activity_release_list);
        mReleaseListView = (ListDataView1) findViewById(R.id.ldv_release);
    }

    @Override
    protected void onInitWork(Bundle savedInstanceState) {
        super.onInitWork(savedInstanceState);
        requestList(REQ_RELEASE_LIST);
    }

    private void requestList(int type) {
        UserArticleRequestData requestData = new UserArticleRequestData();
        requestData.setAuditStatus(String.valueOf(type));
        requestData.setRequestType(type);
        new RequestUserArticleHttp(requestData, this);
        httpRequestStart(requestData);
    }

    @Override
    protected void onResponseWork(BaseRequest request, String response) {
        super.onResponseWork(request, response);
        switch (request.getRequestType()) {
            case REQ_RELEASE_LIST: {
                HomeRespParser parser = new HomeRespParser();
                // The list is shown only after a successful parse; on failure it keeps whatever
                // visibility the layout gave it.
                if (parser.parse(this, response)) {
                    mReleaseArrayList = parser.getItemDataArrayList();
                    mReleaseListView.bindData(mReleaseArrayList);
                    mReleaseListView.setVisibility(View.VISIBLE);
                }
            }
            break;
        }
    }
}
