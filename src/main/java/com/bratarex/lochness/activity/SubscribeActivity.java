/*
 * Lists subscription topics with their subscribed state and lets the user subscribe, unsubscribe
 * or open a topic's detail. onInitWork fetches the list once. The buttons on each row reach
 * mOnChildClickListener, which either opens SubscribeDetailActivity or sends an add or cancel
 * request for that topic. onResponseWork routes replies by request type: add and cancel flip the
 * matching item's flag, and a list reply fills mSubscribeArrayList. mRefresh records any change,
 * and the left toolbar text then hands the current list to GlobalData and brings MainActivity
 * back.
 */
package com.bratarex.lochness.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.base.httplibrary.service.BaseRequest;
import com.base.httplibrary.service.RespParser;
import com.base.httplibrary.service.TokenRequestData;
import com.base.myandroidlibrary.activity.BaseActivity;
import com.base.myandroidlibrary.util.OnChildClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bratarex.lochness.GlobalData;
import com.bratarex.lochness.R;
import com.bratarex.lochness.basedata.SubscribeData;
import com.bratarex.lochness.net.RespParser.AttentionRespParser;
import com.bratarex.lochness.net.requestUrl.RequestAddSubscribeHttp;
import com.bratarex.lochness.net.requestUrl.RequestAttentionHttp;
import com.bratarex.lochness.net.requestUrl.RequestCancelSubscribeHttp;
import com.bratarex.lochness.net.requestdata.SubscribeChangeRequestData;
import com.bratarex.lochness.view.SubscribeView;

import java.util.ArrayList;

public class SubscribeActivity extends BaseActivity {

    /**
     * REQ_ADD_SUBSCRIBE is also the request code for opening the detail screen, which
     * onActivityResult checks; that use never reaches onResponseWork.
     */
    private static final int REQ_ADD_SUBSCRIBE = 1;
    private static final int REQ_CANCEL_SUBSCRIBE = 2;
    /**
     * LIST1 is the first load and replaces the list field. LIST2 is the reload after the detail
     * screen and refills the existing list.
     */
    private static final int REQ_SUBSCIBE_LIST1 = 3;
    private static final int REQ_SUBSCIBE_LIST2 = 4;

    private TextView mtvTip;
    private PullToRefreshListView mListView;

    private MyAdapter mAdapter;
    private ArrayList<SubscribeData> mSubscribeArrayList;
    /**
     * Set when a subscription changes or the list is reloaded. Only then does leaving through the
     * left text reopen MainActivity with the new list.
     */
    private boolean mRefresh;

    /**
     * Index 0 opens the topic detail with the row's data. Index 1 toggles the subscription,
     * choosing add or cancel from the row's current flag. Any other index does nothing.
     */
    private final OnChildClickListener mOnChildClickListener = new OnChildClickListener() {
        @Override
        public void onClick(View parentView, View childView, int index) {
            SubscribeView subscribeView = (SubscribeView) parentView;
            if (index == 0) {
                Intent intent = new Intent(SubscribeActivity.this, SubscribeDetailActivity.class);
                intent.putExtra(SubscribeDetailActivity.KEY_SUBSCRIBE_DATA, subscribeView.getItemData());
                startActivityForResult(intent, REQ_ADD_SUBSCRIBE);
            } else if (index == 1) {
                SubscribeData itemData = subscribeView.getItemData();
                if (itemData.isSubscribe()) {
                    cancelSubscribe(itemData.getId());
                } else {
                    addSubscribe(itemData.getId());
                }
            }
        }
    };

    @Override
    protected void onInitLayout() {
        setContentView(R.layout.activity_subscibe);
        mtvTip = (TextView) findViewById(R.id.tv_tip);
        mListView = (PullToRefreshListView) findViewById(R.id.lv_data);
        // Pull-to-refresh is off, so the list reloads only when the detail screen returns
        // RESULT_OK.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    protected void onInitWork(Bundle savedInstanceState) {
        super.onInitWork(savedInstanceState);
        requestAttention(REQ_SUBSCIBE_LIST1);
    }

    private void requestAttention(int type) {
        TokenRequestData requestData = new TokenRequestData();
        requestData.setRequestType(type);
        new RequestAttentionHttp(requestData, this);
        // Both list loads go through here and differ only in the request type, which decides how
        // onResponseWork stores the reply.
        httpRequestStart(requestData, false);
    }

    @Override
    protected void onResponseWork(BaseRequest baseRequest, String result) {
        super.onResponseWork(baseRequest, result);
        int requestType = baseRequest.getRequestType();
        if (requestType == REQ_ADD_SUBSCRIBE) {
            RespParser respParser = new RespParser();
            if (respParser.parse(this, result)) {
                if (respParser.isOK()) {
                    // The topic comes from the original request data. The cast holds because only
                    // addSubscribe and cancelSubscribe send requests with these two types.
                    setSubscribeStatue((SubscribeChangeRequestData) baseRequest, true);
                    mRefresh = true;
                }
            }
        } else if (requestType == REQ_CANCEL_SUBSCRIBE) {
            RespParser respParser = new RespParser();
            if (respParser.parse(this, result)) {
                if (respParser.isOK()) {
                    setSubscribeStatue((SubscribeChangeRequestData) baseRequest, false);
                    mRefresh = true;
                }
            }
        } else if (requestType == REQ_SUBSCIBE_LIST1) {
            AttentionRespParser respParser = new AttentionRespParser();
            if (respParser.parse(this, result)) {
                mSubscribeArrayList = respParser.getSubscribeDataArrayList();
                setData();
            }
        } else {
            // This branch handles REQ_SUBSCIBE_LIST2, the reload started from onActivityResult.
            AttentionRespParser respParser = new AttentionRespParser();
            if (respParser.parse(this, result)) {
                // Refilled in place: the adapter is built on this list object.
                mSubscribeArrayList.clear();
                mSubscribeArrayList.addAll(respParser.getSubscribeDataArrayList());
                setData();
                mRefresh = true;
            }
        }
    }

    private void setSubscribeStatue(SubscribeChangeRequestData requestData, boolean status) {
        // Finds the first item whose id equals the request's topic id, sets its flag and redraws
        // the list. If no item matches, nothing changes.
        for (SubscribeData subscribeData : mSubscribeArrayList) {
            if (subscribeData.getId().equals(requestData.getTopic_id())) {
                subscribeData.setSubscribe(status);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Shows the empty tip when there are no topics, and the list otherwise. The first call builds
     * the adapter, and later calls only notify it of changes in the shared list.
     */
    private void setData() {
        if (mSubscribeArrayList == null || mSubscribeArrayList.isEmpty()) {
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

    private void addSubscribe(String topicId) {
        SubscribeChangeRequestData requestData = new SubscribeChangeRequestData();
        requestData.setTopic_id(topicId);
        requestData.setRequestType(REQ_ADD_SUBSCRIBE);
        new RequestAddSubscribeHttp(requestData, this);
        httpRequestStart(requestData);
    }

    private void cancelSubscribe(String topicId) {
        SubscribeChangeRequestData requestData = new SubscribeChangeRequestData();
        requestData.setTopic_id(topicId);
        requestData.setRequestType(REQ_CANCEL_SUBSCRIBE);
        new RequestCancelSubscribeHttp(requestData, this);
        httpRequestStart(requestData);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQ_ADD_SUBSCRIBE && resultCode == Activity.RESULT_OK) {
            requestAttention(REQ_SUBSCIBE_LIST2);
        }
    }

    @Override
    protected void onClickListenerLeftText() {
        // MainActivity is brought back only when something has changed; the base handling runs in
        // both cases.
        if (mRefresh) {
            toMainActivity();
        }
        super.onClickListenerLeftText();
    }

    private void toMainActivity() {
        // The list is shared through GlobalData.sAttentionArrayList, the same field StartActivity
        // fills before it opens MainActivity.
        GlobalData.sAttentionArrayList = mSubscribeArrayList;

        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity to the front and finishes the activities above
        // it in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private class MyAdapter extends ArrayAdapter<SubscribeData> {

        MyAdapter(Context context) {
            // Resource id 0 is passed because getView builds SubscribeView rows itself on the
            // activity's list object.
            super(context, 0, mSubscribeArrayList);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            SubscribeData item = mSubscribeArrayList.get(position);
            SubscribeView view;
            if (convertView != null && convertView instanceof SubscribeView) {
                view = (SubscribeView) convertView;
            } else {
                view = new SubscribeView(getContext());
            }
            // The listener is set on every bind, whether the row is recycled or new. The
            // parentView passed back to it is this row, and its bound item decides the action.
            view.setOnButtonClickListener(mOnChildClickListener);
            view.bindData(item);

            return view;
        }

    }

}
