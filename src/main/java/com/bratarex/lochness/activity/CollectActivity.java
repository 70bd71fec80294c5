/*
 * Shows two server-backed item lists, favourites and history, switched by a two-item horizontal
 * menu bar. onInitLayout wires the bar and hides both lists, and onInitWork fetches favourites at
 * once. History is fetched only when its tab is picked while no history data is held. Both
 * requests start through the base activity's httpRequestStart and come back in onResponseWork,
 * which tells them apart by request type and parses both with HomeRespParser. mCurrentMode,
 * written by the menu listener, decides whether a late favourites response may reveal its list.
 */
package com.bratarex.lochness.activity;

import android.os.Bundle;
import android.view.View;

import com.base.httplibrary.service.BaseRequest;
import com.base.httplibrary.service.TokenRequestData;
import com.base.myandroidlibrary.activity.BaseActivity;
import com.base.myandroidlibrary.view.HorizontalScrollMenuBar;
import com.base.myandroidlibrary.view.HorizontalScrollMenuBarEx;
import com.bratarex.lochness.R;
import com.bratarex.lochness.basedata.ItemData;
import com.bratarex.lochness.net.RespParser.HomeRespParser;
import com.bratarex.lochness.net.requestUrl.RequestMyCollectHttp;
import com.bratarex.lochness.net.requestUrl.RequestMyHistoryHttp;
import com.bratarex.lochness.view.ListDataView;

import java.util.ArrayList;

public class CollectActivity extends BaseActivity{

    private HorizontalScrollMenuBarEx mHSMenuBar;

    private ListDataView       mCollectListView;
    private ListDataView     mHistoryListView;

    /** 收藏数据*/
    private ArrayList<ItemData> mCollectArrayList;
    /** 历史数据*/
    private ArrayList<ItemData> mHistoryArrayList;

    /**
     * Request type tags set on each outgoing request and read back in onResponseWork to route the
     * response, so the two values must stay distinct.
     */
    private static final int REQ_COLLECT          =   1;
    private static final int REQ_HISTORY          =   2;

    /**
     * Index of the selected tab: 0 means favourites and any other value means history.
     */
    private int mCurrentMode   =  0;    //当前模块

    @Override
    protected void onInitLayout() {
        setContentView(R.layout.activity_collect);

        mHSMenuBar          =   (HorizontalScrollMenuBarEx) findViewById(R.id.hsmb_topmenubar);
        mHSMenuBar.addMenuItem("收藏");
        mHSMenuBar.addMenuItem("历史");

        mCollectListView  =   (ListDataView) findViewById(R.id.ldv_collect);
        mHistoryListView =   (ListDataView) findViewById(R.id.ldv_history);

        mHSMenuBar.setOnItemClickListener(new HorizontalScrollMenuBar.OnItemClickListener() {
            @Override
            public void onClick(HorizontalScrollMenuBar menu, int position) {
                mCurrentMode    =   position;
                if(mCurrentMode == 0){      //收藏
                    mCollectListView.setVisibility(View.VISIBLE);
                    mHistoryListView.setVisibility(View.GONE);
                    // A list that is null or empty counts as not loaded, so returning to a tab
                    // whose last result was empty requests it again.
                    if(mCollectArrayList == null || mCollectArrayList.isEmpty()){
                        requestCollect();
                    }
                }else{      //历史
                    mCollectListView.setVisibility(View.GONE);
                    mHistoryListView.setVisibility(View.VISIBLE);
                    if(mHistoryArrayList == null || mHistoryArrayList.isEmpty()){
                        requestHistory();
                    }
                }
            }
        });
        mHSMenuBar.setCurrentIndex(0);  //设置默认为第一项
        // Both lists start hidden. The favourites list is only revealed when its first successful
        // response arrives while its tab is selected.
        mCollectListView.setVisibility(View.GONE);
        mHistoryListView.setVisibility(View.GONE);

    }

    @Override
    protected void onInitWork(Bundle savedInstanceState) {
        super.onInitWork(savedInstanceState);

        // Only favourites are fetched at start; history waits until its tab is selected.
        requestCollect();
    }


    /**
     * 请求收藏数据
     */
    private  void  requestCollect(){
        TokenRequestData  requestData       =   new TokenRequestData();
        requestData.setRequestType(REQ_COLLECT);

        // The constructed object is not stored; the request is then started from the same
        // requestData, which carries the type tag set above.
        new RequestMyCollectHttp(requestData,this);
        this.httpRequestStart(requestData);
    }

    /**
     * 请求历史数据
     */
    private  void  requestHistory(){
        TokenRequestData  requestData       =   new TokenRequestData();
        requestData.setRequestType(REQ_HISTORY);

        new RequestMyHistoryHttp(requestData,this);
        this.httpRequestStart(requestData);
    }

    @Override
    protected void onResponseWork(BaseRequest request, String response) {
        super.onResponseWork(request, response);

        // The type set when the request was built decides which list this response fills.
        int type       =  request.getRequestType();
        if(type == REQ_COLLECT){        // 收藏

            HomeRespParser respParser      =  new HomeRespParser();
            if (respParser.parse(this, response)) {
                mCollectArrayList =   respParser.getItemDataArrayList();
                mCollectListView.bindData(mCollectArrayList);
                // Visibility follows the current tab, so a favourites response that arrives after
                // the user switched to history (mCurrentMode 1) leaves the list hidden.
                mCollectListView.setVisibility(mCurrentMode == 0 ? View.VISIBLE : View.GONE);
            }

        } else if(type == REQ_HISTORY){      //历史

            HomeRespParser respParser      =   new HomeRespParser();
            if (respParser.parse(this, response)) {
                mHistoryArrayList =   respParser.getItemDataArrayList();
                // History visibility is not touched here; that list is shown only by the tab
                // listener.
                mHistoryListView.bindData(mHistoryArrayList);
            }

        }
    }
}
