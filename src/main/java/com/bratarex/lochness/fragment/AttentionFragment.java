/*
 * Shows a paged list of followed articles in a pull-to-refresh list, ten items per request.
 * getList sends a request for page mPage, and onResponseWork parses the reply, replaces or extends
 * mVideoArrayList and advances mPage. setVideoData then shows the list through NewsAdapter, or
 * shows the tip view when there is nothing to show. Pull-down restarts from page 1, and pull-up
 * asks for the next page until mPage passes the page count the server reported.
 */
package com.bratarex.lochness.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.base.httplibrary.service.BaseRequest;
import com.base.myandroidlibrary.fragment.BaseFragment;
import com.base.myandroidlibrary.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bratarex.lochness.R;
import com.bratarex.lochness.basedata.ItemData;
import com.bratarex.lochness.net.RespParser.HomeRespParser;
import com.bratarex.lochness.net.requestUrl.RequestAttentionArticleHttp;
import com.bratarex.lochness.net.requestdata.AttentionArticleRequestData;
import com.bratarex.lochness.view.ItemView;

import java.util.ArrayList;

/**
 * 关注
 */

public class AttentionFragment extends BaseFragment {
    private PullToRefreshListView mListView;
    private ArrayList<ItemData> mVideoArrayList;
    private NewsAdapter mNewsAdapter;
    /**
     * Next page to request, starting at 1. It moves on only after a successful parse, so a failed
     * reply leaves it unchanged and the next pull-up asks for the same page again.
     */
    private int mPage = 1;
    /**
     * Stays 0 until the first successful reply, so a pull-up before then finds mPage 1 greater
     * than 0 and shows the no-more toast instead of sending a request.
     */
    private int mPageCount; // 总页数
    private TextView mtvTip;

    public AttentionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attention, container, false);
        initWaitView(view);
        mtvTip = (TextView) view.findViewById(R.id.tv_tip);
        mListView = (PullToRefreshListView) view.findViewById(R.id.lv_data);
        // BOTH enables pull-down and pull-up, which the listener below maps to reloading and to
        // fetching the next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pull) {
                mPage = 1;
                // Dropping the adapter matters because page 1 replaces mVideoArrayList with a new
                // list. The old adapter would keep reading the old list, so setVideoData builds a
                // new adapter bound to the new one.
                mNewsAdapter = null;
                getList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pull) {
                // mPage past mPageCount is treated as no more pages. No request is sent, so
                // the refresh indicator is dismissed here after 500 ms instead of in
                // onResponseWork.
                if (mPage > mPageCount) {
                    mListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mListView.onRefreshComplete();
                        }
                    }, 500);
                    ToastUtil.shortShow(getContext(), R.string.toast_no_more_info);
                } else {
                    getList();
                }
            }
        });
        // Taps on list items are received but do nothing.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // Loads page 1 as soon as the view is built.
        getList();
        return view;
    }

    private void getList() {
        // pageSize 页面大小
        // page 页码从1开始
        AttentionArticleRequestData requestData = new AttentionArticleRequestData();
        // Page size and page number are both sent as strings.
        requestData.setPageSize("10");
        requestData.setPage(String.valueOf(mPage));

        new RequestAttentionArticleHttp(requestData, this);
        httpRequestStart(requestData);

    }

    @Override
    protected void onResponseWork(BaseRequest request, String data) {
        super.onResponseWork(request, data);
        // Dismisses the refresh indicator before parsing, so it stops even when parsing fails.
        mListView.onRefreshComplete();
        HomeRespParser parser = new HomeRespParser();

        if (parser.parse(getContext(), data)) {
            // Page 1 replaces the list and later pages are appended to it. Example: with a page
            // count of 3, the first reply moves mPage from 1 to 2, later replies move it to 3 and
            // then 4, and after that pull-up stops.
            if (mPage == 1) {
                mVideoArrayList = parser.getItemDataArrayList();
            } else {
                mVideoArrayList.addAll(parser.getItemDataArrayList());
            }
            mPageCount = parser.getPageCount();
            // mPage moves on to the next page; past mPageCount onPullUpToRefresh stops.
            if (mPage <= mPageCount) {
                mPage += 1;
            }
            setVideoData();
        }

    }

    private void setVideoData() {
        if (mVideoArrayList != null && !mVideoArrayList.isEmpty()) {
            mtvTip.setVisibility(View.INVISIBLE);
            mListView.setVisibility(View.VISIBLE);
            // The first non-empty result creates the adapter. Later results only notify it,
            // because it already reads from the same mVideoArrayList that addAll extended.
            if (mNewsAdapter == null) {
                mNewsAdapter = new NewsAdapter(getContext());
                mListView.setAdapter(mNewsAdapter);
            } else {
                mNewsAdapter.notifyDataSetChanged();
            }
        } else {
            // An empty or missing list hides the list and shows the tip view instead.
            mtvTip.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reads from the mVideoArrayList reference held when it was built. Resource id 0 is passed
     * because getView builds every row itself.
     */
    private class NewsAdapter extends ArrayAdapter<ItemData> {

        NewsAdapter(@NonNull Context context) {
            super(context, 0, mVideoArrayList);
        }

        @Override
        public
        @NonNull
        View getView(int position, View convertView, @NonNull ViewGroup parent) {
            ItemData itemData = mVideoArrayList.get(position);
            View resultView;
            ItemView itemView;
            // Reuses the recycled row when it is an ItemView and otherwise makes a new one; either
            // way the row is rebound to the item at this position.
            if (null != convertView && convertView instanceof ItemView) {
                itemView = (ItemView) convertView;
                resultView = convertView;
            } else {
                itemView = new ItemView(getContext());
                resultView = itemView;
            }

            itemView.bindData(itemData);
            return resultView;
        }
    }
}
