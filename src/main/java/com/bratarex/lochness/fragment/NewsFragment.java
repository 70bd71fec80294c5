/*
 * Shows a paged news list for one type, given as a fragment argument, in a pull-to-refresh list
 * that loads 10 items per request. onCreateView wires the pull handlers and asks for the first
 * page. getList sends the current mPage, and onResponseWork parses the reply: it replaces the list
 * on page 1 or appends to it otherwise, records the page count and advances mPage. setVideoData
 * then either shows the tip text for an empty result or attaches or refreshes the adapter, which
 * reads from the same mVideoArrayList.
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
import com.bratarex.lochness.net.requestUrl.RequestNewsListHttp;
import com.bratarex.lochness.net.requestdata.NewsRequestData;
import com.bratarex.lochness.view.ItemView;

import java.util.ArrayList;

/**
 * 首页
 */

public class NewsFragment extends BaseFragment {
    /**
     * Argument key for the type string that getList sends as the request ids.
     */
    public static final String KEY_TYPE = NewsFragment.class.getName() + ".FragmentType";

    //视频列表相关
    private TextView mtvTip;

    private String mFragmentType;

    private PullToRefreshListView mListView;


    private ArrayList<ItemData> mVideoArrayList;
    private NewsAdapter mNewsAdapter;


    /**
     * Next page to request, starting at 1. It moves one past the last page once that page has
     * loaded, which is how a pull-up detects the end.
     */
    private int mPage = 1;
    private int mPageCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() returns null when no bundle was set, so the fragment must be created with
        // one holding KEY_TYPE.
        Bundle args = getArguments();
        this.mFragmentType = args.getString(KEY_TYPE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View fragmentView = inflater.inflate(R.layout.fragment_news, container, false);

        this.initWaitView(fragmentView);

        this.mtvTip = (TextView) fragmentView.findViewById(R.id.tv_tip);
        this.mListView = (PullToRefreshListView) fragmentView.findViewById(R.id.lv_data);


        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh starts again at page 1. Dropping the adapter makes setVideoData build
                // a new one, because page 1 replaces mVideoArrayList with a new list that the old
                // adapter was not built with.
                mPage = 1;
                mNewsAdapter = null;
                getList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Past the last page, e.g. mPageCount 3 and mPage 4 after page 3 loaded, no
                // request is sent: a toast is shown and the refresh indicator is closed after 500
                // ms.
                if (mPage > mPageCount) {
                    mListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mListView.onRefreshComplete();
                        }
                    }, 500);
                    ToastUtil.shortShow(getContext(),R.string.toast_no_more_info);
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

        getList();

        return fragmentView;
    }

    /**
     * mPage is not advanced here but only after a successful parse in onResponseWork, so a failed
     * reply leaves the same page to be asked for again.
     */
    private void getList() {
        NewsRequestData request = new NewsRequestData();
        request.setIds(mFragmentType);
        request.setPageSize("10");
        request.setPage(String.valueOf(mPage));
        new RequestNewsListHttp(request, this);
        httpRequestStart(request);
    }

    @Override
    protected void onResponseWork(BaseRequest request, String responseBodyStr) {
        super.onResponseWork(request, responseBodyStr);

        // Closes the pull indicator whether or not the body parses.
        this.mListView.onRefreshComplete();
        HomeRespParser parser = new HomeRespParser();

        if (parser.parse(this.getContext(), responseBodyStr)) {
            if (mPage == 1) {
                mVideoArrayList = parser.getItemDataArrayList();

            } else {
                mVideoArrayList.addAll(parser.getItemDataArrayList());
            }
            mPageCount = parser.getPageCount();

            // Advance only while within the page count, so mPage stops at mPageCount + 1; with 2
            // pages it goes 1, 2, 3 and then stays at 3.
            if (mPage <= mPageCount) {
                mPage++;
            }
            setVideoData();

        }
    }

    private void setVideoData() {
        // An empty or missing list shows the tip and hides the list. Otherwise the first call
        // after a refresh attaches a new adapter, and later pages only notify the existing one of
        // the appended items.
        if (mVideoArrayList == null || mVideoArrayList.isEmpty()) {
            this.mtvTip.setVisibility(View.VISIBLE);
            //隐藏下拉加载更多组件
            this.mListView.setVisibility(View.INVISIBLE);
        } else {
            this.mtvTip.setVisibility(View.INVISIBLE);
            this.mListView.setVisibility(View.VISIBLE);

            if (mNewsAdapter == null) {
                mNewsAdapter = new NewsAdapter(getContext());
                this.mListView.setAdapter(mNewsAdapter);
            } else {
                mNewsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 首页Adapter
     */
    private class NewsAdapter extends ArrayAdapter<ItemData> {

        NewsAdapter(Context context) {
            super(context, 0, mVideoArrayList);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {

            // Reads the outer list directly; it matches the adapter's own list only because
            // mNewsAdapter is rebuilt whenever page 1 replaces that list.
            ItemData articleBean = mVideoArrayList.get(position);
            ItemView itemView;
            if (convertView != null && convertView instanceof ItemView) {
                itemView = (ItemView) convertView;
            } else {
                itemView = new ItemView(this.getContext());
                convertView = itemView;
            }
            itemView.bindData(articleBean);
            return convertView;
        }
    }


}
