/*
 * Builds the home screen: a banner carousel above a paged article list, both inside one
 * pull-to-refresh scroll view. At startup only banners are requested; onResponseWork routes each
 * reply by its request type, and a successful banner reply shows the carousel and only then sends
 * the first list request. The list request carries the ids of followed entries from GlobalData.
 * List replies are paged as on the attention screen: mPage moves on after each successful reply,
 * and setData switches between the list and a tip view. A banner tap opens an article, a topic or
 * a web page, depending on the banner type.
 */
package com.bratarex.lochness.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.base.httplibrary.service.BaseRequest;
import com.base.myandroidlibrary.adapter.GeneralPagerAdapter_v4;
import com.base.myandroidlibrary.basedata.BannerInfo;
import com.base.myandroidlibrary.fragment.BaseFragment;
import com.base.myandroidlibrary.util.Logger;
import com.base.myandroidlibrary.util.StrUtil;
import com.base.myandroidlibrary.util.SystemServiceUtil;
import com.base.myandroidlibrary.util.ToastUtil;
import com.base.myandroidlibrary.view.ImageListBar;
import com.base.myandroidlibrary.view.ListViewForScrollView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.bratarex.lochness.GlobalData;
import com.bratarex.lochness.R;
import com.bratarex.lochness.activity.DetailActivity;
import com.bratarex.lochness.activity.SpecialActivity;
import com.bratarex.lochness.activity.WebViewActivity;
import com.bratarex.lochness.adapter.HomeHorizontalAdapter;
import com.bratarex.lochness.basedata.HorizontalData;
import com.bratarex.lochness.basedata.ItemData;
import com.bratarex.lochness.basedata.SubscribeData;
import com.bratarex.lochness.net.RespParser.BannerRespParser;
import com.bratarex.lochness.net.RespParser.HomeRespParser;
import com.bratarex.lochness.net.requestUrl.RequestBannerHttp;
import com.bratarex.lochness.net.requestUrl.RequestHomeHttp;
import com.bratarex.lochness.net.requestdata.BannerRequestData;
import com.bratarex.lochness.net.requestdata.HomeRequestData;
import com.bratarex.lochness.view.ItemView;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment {

    /**
     * Request type tags set on each request and read back in onResponseWork to tell banner replies
     * from list replies.
     */
    private final static int KEY_BANNER = 1;
    private final static int KEY_LIST = 2;
    private final static int KEY_H_LIST = 3;
    private ArrayList<ItemData> mHomeArrayList;
    private ListViewForScrollView mListView;
    private RecyclerView mRecyclerView;
    private MyAdapter mAdapter;
    /**
     * Next list page to request, starting at 1 and advanced only after a successful list parse.
     */
    private int mPage = 1;
    private ImageListBar mImageBannerAds;
    private ArrayList<BannerInfo> mBannerArrayList;
    private PullToRefreshScrollView mScrollView;
    /**
     * Stays 0 until the first list reply, so an early pull-up finds mPage greater than it and
     * sends no request.
     */
    private int mPageCount; // 总页数
    private TextView mtvTip;
    private HomeHorizontalAdapter mHomeHorizontalAdapter;
    private ArrayList<HorizontalData> mHomeHorizontalList;

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initWaitView(view);
        mtvTip = (TextView) view.findViewById(R.id.tv_tip);
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.sc_scrollview);
        // Both pull directions are enabled, and neither reloads the banners, which are requested
        // once from onCreateView.
        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> pull) {
                mPage = 1;
                // Page 1 replaces mHomeArrayList with a new list, so the adapter is dropped to
                // make setData bind a new one to that list.
                mAdapter = null;
                getList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> pull) {
                // No request is sent past the last page, so the indicator is dismissed here after
                // 500 ms rather than in onResponseWork.
                if (mPage > mPageCount) {
                    mListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mScrollView.onRefreshComplete();
                        }
                    }, 500);
                    ToastUtil.shortShow(getActivity(), R.string.toast_no_more_info);
                } else {
                    getList();
                }
            }
        });
        mListView = (ListViewForScrollView) view.findViewById(R.id.lv_home);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mImageBannerAds = (ImageListBar) view.findViewById(R.id.ilb_studio);
        Point point = new Point();
        SystemServiceUtil.getScreenWH(getActivity(), point);
        mImageBannerAds.setOnChildClickListener(new GeneralPagerAdapter_v4.OnChildClickListener() {
            @Override
            public void onImageClick(int position) {
                // The position indexes mBannerArrayList, the same list whose size was given to the
                // banner view in showAdsList.
                BannerInfo bannerInfo = mBannerArrayList.get(position);
                // bannertypes picks the target: 1 opens DetailActivity with the article id, 2
                // opens SpecialActivity with the topic id, 3 opens WebViewActivity with the URL,
                // and any other value does nothing.
                String bannertypes = bannerInfo.getBannertypes();

                if ("1".equals(bannertypes)) { // 普通文章展示
                    if (!verifyArticleId(bannerInfo.getArticleId())) { // 验证有效
                        // An empty id stops here after the toast from verifyArticleId, and no
                        // activity is started.
                        return;
                    }
                    Intent intent = new Intent(getContext(), DetailActivity.class);
                    intent.putExtra(DetailActivity.KEY_ARTICLE_ID, bannerInfo.getArticleId());
                    startActivity(intent);

                } else if ("2".equals(bannertypes)) { // 专题展示

                    if (!verifyArticleId(bannerInfo.getArticleProjectId())) {
                        return;
                    }
                    Intent intent = new Intent(getContext(), SpecialActivity.class);
                    intent.putExtra(SpecialActivity.KEY_ARTICLE_PROJECT_ID, bannerInfo.getArticleProjectId());
                    startActivity(intent);

                } else if ("3".equals(bannertypes)) { // 链接
                    // A URL that StrUtil.isNull rejects is skipped silently, with no toast, unlike
                    // the two id cases.
                    if (StrUtil.isNull(bannerInfo.getUrl())) {
                        return;
                    }
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    intent.putExtra(WebViewActivity.KEY_URL, bannerInfo.getUrl());
                    intent.putExtra(WebViewActivity.KEY_TITLE, "详情");
                    startActivity(intent);
                }
            }
        });

        // Only the banner request starts here. The first list request is sent from onResponseWork
        // after the banners parse, so a failed banner reply leaves the list unloaded.
        getBanner();

        return view;
    }

    /**
     * Shows a deleted-article toast and returns false when StrUtil.isNull rejects the id; the
     * callers then return without navigating.
     */
    private boolean verifyArticleId(String id) {
        if (StrUtil.isNull(id)) {
            ToastUtil.shortShow(getActivity(), "该文章已被删除");
            return false;
        }
        return true;
    }

    /**
     * 显示轮播图
     */
    private void showAdsList() {
        // The banner view's measured size becomes the size of each ImageView made below.
        int width = mImageBannerAds.getMeasuredWidth();
        int height = mImageBannerAds.getMeasuredHeight();
        // Creates one slot per banner before any image has loaded, so looping can start at once;
        // mRequestListener fills each slot later.
        mImageBannerAds.setImageCount(mBannerArrayList.size(), 0);
        // 添加占位图片
        mImageBannerAds.setDrawable(0, getResources().getDrawable(R.mipmap.icon_default_avatar));
        mImageBannerAds.startLoopPlay();

        mImageBannerAds.setAdsImageList(mBannerArrayList);

        // Glide options shared by every banner load: placeholder image, center crop and no
        // animation.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.icon_default_avatar);
        options.centerCrop();
        options.dontAnimate();

        // Each ImageView only serves as a Glide target sized like the banner. The loaded drawable
        // reaches the banner view through mRequestListener, not through this view.
        for (int i = 0; i < mBannerArrayList.size(); i++) {

            ImageView imageView = new ImageView(getActivity());
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);
            imageView.setLayoutParams(lp);

            Glide.with(this)
                    .load(mBannerArrayList.get(i).getPhotoUrl())
                    .listener(mRequestListener)
                    .apply(options)
                    .into(imageView);
        }
    }

    /**
     * Feeds each loaded image back into the banner slots, matched by URL.
     */
    private final RequestListener mRequestListener = new RequestListener<Drawable>() {
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            Logger.e("GlideOnException", "  model:" + model + " isFirstResource: " + isFirstResource);
            // Returning false lets Glide go on with its normal failure handling for the target
            // once the failure is logged.
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            Logger.d("GlideOnResourceReady", model.toString());
            // Compares the loaded model with every banner's photo URL, so two banners with the
            // same URL both receive the drawable.
            for (int i = 0; i < mBannerArrayList.size(); i++) {
                if (mBannerArrayList.get(i).getPhotoUrl().equals(model)) {
                    mImageBannerAds.setDrawable(i, resource);
                }
            }
            // Returning true tells Glide the resource was handled, so it is not also set on the
            // throwaway ImageView.
            return true;
        }
    };

    private void getBanner() {
        BannerRequestData requestData = new BannerRequestData();
        // cid is fixed to "1", and the KEY_BANNER type lets onResponseWork route the reply.
        requestData.setCid("1");
        requestData.setRequestType(KEY_BANNER);
        new RequestBannerHttp(requestData, this);
        httpRequestStart(requestData);
    }

    /**
     * Builds a comma-joined id list from GlobalData.sAttentionArrayList. When logged in, only
     * entries with isSubscribe true are taken; otherwise only entries with isCheck true. Each id
     * is followed by a comma, so ids 3 and 7 give "3,7,", and no matching entry (or no list yet)
     * gives an empty string.
     */
    private void getList() {
        // 一次性请求全部关注的id （是否登录情况下）
        ArrayList<SubscribeData> subscribeDataArrayList = GlobalData.sAttentionArrayList != null
                ? GlobalData.sAttentionArrayList : new ArrayList<SubscribeData>();
        StringBuilder ids = new StringBuilder();
        for (SubscribeData subscribeData : subscribeDataArrayList) {
            if (GlobalData.sLogin) {  // 已登录
                boolean subscribe = subscribeData.isSubscribe();
                if (!subscribe) {
                    continue;
                }
                ids.append(subscribeData.getId());
                ids.append(",");

            } else {  // 未登录
                boolean check = subscribeData.isCheck();
                if (!check) {
                    continue;
                }
                ids.append(subscribeData.getId());
                ids.append(",");
            }
        }
//        pageSize 页面大小
//        page 页码从1开始
//        is_index 首页1

        HomeRequestData requestData = new HomeRequestData();
        // The trailing comma stays in the string sent as ids.
        requestData.setIds(ids.toString());
        requestData.setPageSize("10");
        requestData.setPage(String.valueOf(mPage));
        // KEY_LIST routes the reply to the list branch of onResponseWork.
        requestData.setRequestType(KEY_LIST);
        requestData.setIs_index("1");
        new RequestHomeHttp(requestData, this);
        httpRequestStart(requestData);
    }

    @Override
    protected void onResponseWork(BaseRequest request, String data) {
        super.onResponseWork(request, data);

        // Replies are told apart only by the request type set before sending.
        int key = request.getRequestType();

        // Dismissed for either reply type and before parsing, so the indicator also stops when
        // parsing fails.
        mScrollView.onRefreshComplete();
        if (key == KEY_BANNER) {
            BannerRespParser parser = new BannerRespParser();
            // If parsing fails, nothing is shown and no list request follows.
            if (parser.parse(getContext(), data)) {
                mBannerArrayList = parser.getBannerInfos();
                showAdsList();
                getList();
            }
        } else if (key == KEY_LIST) {
            HomeRespParser parser = new HomeRespParser();
            if (parser.parse(getContext(), data)) {
                // Page 1 replaces the list and later pages are appended. Example: with a page
                // count of 2, mPage moves from 1 to 2 and then to 3, after which pull-up shows the
                // no-more toast.
                if (mPage == 1) {
                    mHomeArrayList = parser.getItemDataArrayList();
                } else {
                    mHomeArrayList.addAll(parser.getItemDataArrayList());
                }
                mPageCount = parser.getPageCount();
                // mPage moves on to the next page; past mPageCount onPullUpToRefresh stops.
                if (mPage <= mPageCount) {
                    mPage += 1;
                }

                setData();
            }
        }
    }

    /**
     * Shows the list with a new or refreshed adapter when it has items, and otherwise hides it
     * behind the tip view.
     */
    private void setData() {
        if (mHomeArrayList != null && !mHomeArrayList.isEmpty()) {
            mtvTip.setVisibility(View.INVISIBLE);
            mListView.setVisibility(View.VISIBLE);
            // A new adapter is needed only after a page-1 load dropped the old one. Appends keep
            // the same list, so notifying the adapter is enough.
            if (mAdapter == null) {
                mAdapter = new MyAdapter(getContext());
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            mtvTip.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reads rows from the mHomeArrayList reference held when it was built. getView makes each row,
     * so no layout resource is passed.
     */
    private class MyAdapter extends ArrayAdapter<ItemData> {

        MyAdapter(@NonNull Context context) {
            super(context, 0, mHomeArrayList);
        }

        @Override
        public
        @NonNull
        View getView(int position, View convertView, @NonNull ViewGroup parent) {
            ItemData itemData = mHomeArrayList.get(position);
            View resultView;
            ItemView itemView;
            // Recycles the row only when it is an ItemView, then rebinds it to the current item.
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
