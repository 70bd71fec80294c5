/*
 * Shows one subscription topic handed over in the launching Intent, with its cover, title, counts
 * and a subscribe toggle above an article list that loads ten items per page. Every network reply
 * comes back through onResponseWork, which tells the three requests apart by request type.
 * Anything other than the add and cancel codes is treated as an article page. The toggle changes
 * the local flag, label and icon only after the server confirms, and then marks the result
 * RESULT_OK for the caller. Paging state in mPage and mPageCount is shared by the pull-up handler,
 * getList and the list-reply branch.
 */
package com.bratarex.lochness.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.httplibrary.service.BaseRequest;
import com.base.httplibrary.service.RespParser;
import com.base.myandroidlibrary.activity.BaseActivity;
import com.base.myandroidlibrary.util.StrUtil;
import com.base.myandroidlibrary.util.ToastUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bratarex.lochness.R;
import com.bratarex.lochness.basedata.ItemData;
import com.bratarex.lochness.basedata.SubscribeData;
import com.bratarex.lochness.net.RespParser.HomeRespParser;
import com.bratarex.lochness.net.requestUrl.RequestAddSubscribeHttp;
import com.bratarex.lochness.net.requestUrl.RequestCancelSubscribeHttp;
import com.bratarex.lochness.net.requestUrl.RequestNewsListHttp;
import com.bratarex.lochness.net.requestdata.NewsRequestData;
import com.bratarex.lochness.net.requestdata.SubscribeChangeRequestData;
import com.bratarex.lochness.view.ItemView;

import java.util.ArrayList;

/********************************************************
 * 描述： 订阅详情页
 ********************************************************/
public class SubscribeDetailActivity extends BaseActivity implements View.OnClickListener {
    // 数据传递Key
    public static final String KEY_SUBSCRIBE_DATA = SubscribeDetailActivity.class.getName() + ".SubscribeData";
    /**
     * These codes are stored on the request data and read back in onResponseWork. getList sets no
     * type, so any value other than these two is handled as an article-list reply.
     */
    private static final int REQ_ADD_SUBSCRIBE = 1;     // 增加订阅接口
    private static final int REQ_CANCEL_SUBSCRIBE = 2;  // 取消订阅接口

    private SubscribeData mSubscribeData;           // 订阅数据
    private TextView mtvTitle;                      // 标题控件
    private ImageView mivItem;                      // 图片控件
    private TextView mtvNumber;                     // 数量控件
    private TextView mtvSubscribe;                  // 订阅控件
    private TextView mtvTip;                        // 提示框
    private PullToRefreshListView mListView;        // 文章列表
    private MyAdapter mAdapter;                     // 文章列表Adapter
    /**
     * Always points at the next page to request, not the last one received.
     */
    private int mPage = 1;                              // 当前页码
    /**
     * Stays 0 until the first list reply arrives, so a pull-up before then counts as having no
     * more pages.
     */
    private int mPageCount;                             // 总页数
    private ArrayList<ItemData> mDataArrayList;         // 文章列表数据

    @Override
    protected void onInitLayout() {
        setContentView(R.layout.activity_subscribe_detail);
        mtvTitle = (TextView) findViewById(R.id.tv_subscribe_title);
        mivItem = (ImageView) findViewById(R.id.iv_item);
        mtvNumber = (TextView) findViewById(R.id.tv_number);
        mtvSubscribe = (TextView) findViewById(R.id.tv_subscribe);
        mtvSubscribe.setOnClickListener(this);
        mtvTip = (TextView) findViewById(R.id.tv_tip);
        mListView = (PullToRefreshListView) findViewById(R.id.lv_data);
        // Only pulling up from the end triggers loading, which is why the pull-down callback below
        // is empty.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Once mPage has passed mPageCount, every page has been received and no request is
                // sent.
                if (mPage > mPageCount) {
                    // No reply will arrive to stop the refresh indicator, so it is dismissed here
                    // by a Runnable posted to run 500 ms later.
                    mListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mListView.onRefreshComplete();
                        }
                    }, 500);
                    ToastUtil.shortShow(SubscribeDetailActivity.this, R.string.toast_no_more_info);
                } else {
                    getList();
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    @Override
    protected void onInitWork(Bundle savedInstanceState) {
        super.onInitWork(savedInstanceState);
        Intent intent = getIntent();
        // When the extra is missing, the header is left unset and no first list request is made.
        mSubscribeData = intent.getParcelableExtra(KEY_SUBSCRIBE_DATA);
        if (mSubscribeData != null) {
            RequestOptions options = new RequestOptions();
            options.placeholder(R.mipmap.icon_default_avatar);
            options.centerCrop();
            options.dontAnimate();

            // The large cover is used when it is present. StrUtil.isNull falling back means an
            // empty big URL loads the normal cover instead, with the default avatar shown as the
            // placeholder while it loads.
            Glide.with(this)
                    .load(StrUtil.isNull(mSubscribeData.getCoverBigUrl()) ? mSubscribeData.getCoverUrl() : mSubscribeData.getCoverBigUrl())
                    .apply(options)
                    .into(mivItem);
            mtvTitle.setText(mSubscribeData.getTitle());
            mtvNumber.setText(String.format("文章数 %s 订阅数 %s", mSubscribeData.getArticleNumber(), mSubscribeData.getSubscribeNumber()));
            // The value is in pixels and sets the gap between the icon and the label text.
            mtvSubscribe.setCompoundDrawablePadding(10);
            // These label and icon pairs must match the ones set in onResponseWork, so that the
            // button looks the same whether the state came from the Intent or from a confirmed
            // change.
            if (mSubscribeData.isSubscribe()) {
                mtvSubscribe.setText("取消订阅");
                mtvSubscribe.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_subscribe_cancel), null, null, null);
            } else {
                mtvSubscribe.setText("订阅");
                mtvSubscribe.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_subscribe_add), null, null, null);
            }
            // Requests page 1 because mPage still holds its initial value here.
            getList();
            myToolbar.setLeftText(mSubscribeData.getTitle());
        }
    }

    /**
     * 请求当前页的列表数据
     */
    private void getList() {
        NewsRequestData newsRequestData = new NewsRequestData();
        newsRequestData.setIds(mSubscribeData.getId());
        // The page size is sent as the string "10", and the page number comes from mPage, which
        // the list reply advances.
        newsRequestData.setPageSize("10");
        newsRequestData.setPage(String.valueOf(mPage));
        new RequestNewsListHttp(newsRequestData, this);
        httpRequestStart(newsRequestData);
    }

    /**
     * 增加订阅
     *
     * @param id 订阅ID
     */
    private void addSubscribe(String id) {
        SubscribeChangeRequestData subscribeRequestData = new SubscribeChangeRequestData();
        subscribeRequestData.setTopic_id(id);
        // This type is how onResponseWork routes the reply to the subscribe branch.
        subscribeRequestData.setRequestType(REQ_ADD_SUBSCRIBE);
        new RequestAddSubscribeHttp(subscribeRequestData, this);
        httpRequestStart(subscribeRequestData);
    }

    /**
     * 取消订阅
     *
     * @param id 订阅ID
     */
    private void cancelSubscribe(String id) {
        SubscribeChangeRequestData subscribeRequestData = new SubscribeChangeRequestData();
        subscribeRequestData.setTopic_id(id);
        subscribeRequestData.setRequestType(REQ_CANCEL_SUBSCRIBE);
        new RequestCancelSubscribeHttp(subscribeRequestData, this);
        httpRequestStart(subscribeRequestData);
    }


    @Override
    protected void onResponseWork(BaseRequest request, String result) {
        super.onResponseWork(request, result);
        int reqType = request.getRequestType();
        if (reqType == REQ_ADD_SUBSCRIBE) {     // 订阅
            RespParser respParser = new RespParser();
            // Nothing changes unless the reply both parses and reports OK, so on failure the flag
            // and button keep showing the previous state.
            if (respParser.parse(this, result)) {
                if (respParser.isOK()) {
                    // Updating the flag here decides which request the next tap sends. setResult
                    // lets the calling screen know a change happened once this one finishes.
                    mSubscribeData.setSubscribe(true);
                    mtvSubscribe.setText("取消订阅");
                    mtvSubscribe.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_subscribe_cancel), null, null, null);
                    //返回上个页面刷新列表
                    setResult(Activity.RESULT_OK);
                }
            }
        } else if (reqType == REQ_CANCEL_SUBSCRIBE) {   // 取消订阅
            RespParser respParser = new RespParser();
            if (respParser.parse(this, result)) {
                if (respParser.isOK()) {
                    mSubscribeData.setSubscribe(false);
                    mtvSubscribe.setText("订阅");
                    mtvSubscribe.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_subscribe_add), null, null, null);
                    //返回上个页面刷新列表
                    setResult(Activity.RESULT_OK);
                }
            }
        } else {    //文章列表
            // The refresh indicator is stopped before parsing, so it clears even when the reply
            // fails to parse.
            mListView.onRefreshComplete();
            HomeRespParser homeRespParser = new HomeRespParser();
            if (homeRespParser.parse(this, result)) {
                // Page 1 replaces the list and later pages append to it. With 3 pages, replies for
                // pages 1, 2 and 3 build one list holding all three pages.
                if (mPage == 1) {
                    mDataArrayList = homeRespParser.getItemDataArrayList();
                } else {
                    mDataArrayList.addAll(homeRespParser.getItemDataArrayList());
                }
                mPageCount = homeRespParser.getPageCount();
                // mPage moves on to the next page, so after the last page it is past mPageCount
                // and the pull-up handler stops requesting. With 3 pages: the page 1 response sets
                // mPage to 2, page 2 sets it to 3, and page 3 sets it to 4.
                if (mPage <= mPageCount) {
                    mPage ++ ;
                }
                setItemData();
            }
        }
    }

    /**
     * 处理文章列表
     */
    private void setItemData() {
        // Covers a null list, before any successful reply, as well as an empty first page.
        // INVISIBLE hides the list but keeps its layout space.
        if (mDataArrayList == null || mDataArrayList.isEmpty()) {
            mtvTip.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.INVISIBLE);
        } else {
            mtvTip.setVisibility(View.INVISIBLE);
            mListView.setVisibility(View.VISIBLE);
            // The adapter is built once over the list object that exists at that time. Later pages
            // are added into that same object with addAll, so a notifyDataSetChanged call is
            // enough to show them.
            if (mAdapter == null) {
                mAdapter = new MyAdapter(this);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_subscribe: // 订阅
                // The choice depends on the local flag, which only flips after a confirmed reply.
                // A second tap before that reply arrives sends the same request again.
                if (mSubscribeData.isSubscribe()) {
                    cancelSubscribe(mSubscribeData.getId());
                } else {
                    addSubscribe(mSubscribeData.getId());
                }
                break;
        }
    }
    /**
     * 文章列表
     */
    private class MyAdapter extends ArrayAdapter<ItemData> {
        MyAdapter(Context context) {
            // The resource id is 0 because getView builds its own rows and never inflates a
            // layout.
            super(context, 0, mDataArrayList);
        }

        @Override
        @NonNull
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // Rows are read from the activity's field rather than from the adapter's own getItem.
            ItemData data = mDataArrayList.get(position);
            View result;
            ItemView itemView;
            // A recycled view is reused only if it is an ItemView. Any other view type is replaced
            // with a new ItemView.
            if (convertView == null || !(convertView instanceof ItemView)) {
                itemView = new ItemView(getContext());
                result = itemView;
            } else {
                itemView = (ItemView) convertView;
                result = convertView;
            }
            // A row is rebound on every call, so a reused ItemView always shows the data for its
            // current position.
            itemView.bindData(data);
            return result;
        }
    }
}
