/*
 * Shows one article: it reads the article id from the launching intent, asks the server for the
 * article detail and its share info, and then fills in the author header, the follow and collect
 * toggles, a WebView with the article page and a list of up to five comments. Each request helper
 * tags its data with a REQ_ constant and passes it to httpRequestStart, and onResponseWork routes
 * each reply by that tag. The detail reply is what fetches the comment list, and the share-info
 * reply is what loads the web page, so both follow from the two calls made in onInitWork. Handlers
 * share state through fields: mNewsDetail is set by a parsed detail reply and is checked before
 * follow, collect or author taps act, and commentsList backs the reply dialog. Comment, reply and
 * vote actions each end by fetching the comment list again rather than changing it locally.
 */
package com.bratarex.lochness.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.base.httplibrary.service.BaseRequest;
import com.base.httplibrary.service.RespParser;
import com.base.myandroidlibrary.activity.BaseActivity;
import com.base.myandroidlibrary.util.Logger;
import com.base.myandroidlibrary.util.ToastUtil;
import com.base.myandroidlibrary.view.CircleImageView;
import com.base.myandroidlibrary.view.SmartScrollView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bratarex.lochness.R;
import com.bratarex.lochness.GlobalData;
import com.bratarex.lochness.adapter.CommentExpandAdapter;
import com.bratarex.lochness.adapter.HomeHorizontalAdapter;
import com.bratarex.lochness.basedata.CommentDetailBean;
import com.bratarex.lochness.basedata.HorizontalData;
import com.bratarex.lochness.basedata.NewsDetail;
import com.bratarex.lochness.net.RespParser.CommentListRespParser;
import com.bratarex.lochness.net.RespParser.CreateCollectRespParser;
import com.bratarex.lochness.net.RespParser.NewsDetailRespParser;
import com.bratarex.lochness.net.RespParser.ShareNewsInfoRespParser;
import com.bratarex.lochness.net.requestUrl.RequestCancelAttentionAuthorHttp;
import com.bratarex.lochness.net.requestUrl.RequestCancelCollectHttp;
import com.bratarex.lochness.net.requestUrl.RequestCommentListHttp;
import com.bratarex.lochness.net.requestUrl.RequestCreateAttentionAuthorHttp;
import com.bratarex.lochness.net.requestUrl.RequestCreateCollectHttp;
import com.bratarex.lochness.net.requestUrl.RequestCreateCommentHttp;
import com.bratarex.lochness.net.requestUrl.RequestCreateEvaluationReplyHttp;
import com.bratarex.lochness.net.requestUrl.RequestGiveStadiumHttp;
import com.bratarex.lochness.net.requestUrl.RequestNewsDetailHttp;
import com.bratarex.lochness.net.requestUrl.RequestShareNewsInfoHttp;
import com.bratarex.lochness.net.requestdata.AttentionAuthorRequestData;
import com.bratarex.lochness.net.requestdata.CancelAttentionAuthorRequestData;
import com.bratarex.lochness.net.requestdata.CancelCollectRequestData;
import com.bratarex.lochness.net.requestdata.CommentListRequestData;
import com.bratarex.lochness.net.requestdata.CreateCollectRequestData;
import com.bratarex.lochness.net.requestdata.CreateCommentRequestData;
import com.bratarex.lochness.net.requestdata.CreateEvaluationReplyRequestData;
import com.bratarex.lochness.net.requestdata.GiveStadiumRequestData;
import com.bratarex.lochness.net.requestdata.NewsDetailRequestData;
import com.bratarex.lochness.net.requestdata.ShareNewsInfoRequestData;
import com.bratarex.lochness.util.OnCommentClickListener;
import com.bratarex.lochness.util.Verify;
import com.bratarex.lochness.view.CommentExpandableListView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 新闻详情页面
 */
public class DetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Hidden in onInitWork; the detail reply shows it again and scrolls it to the top, whether or
     * not that reply parsed.
     */
    private SmartScrollView mScrollview;
    private WebView mWebView;
    private ImageView mivShare;                  //分享
    private TextView mtvMessage;                //消息
    /**
     * Read from the KEY_ARTICLE_ID extra, so it is null if the extra is absent. It is sent with
     * the detail, share, collect, comment and list requests, appended to mUrl for the page, and
     * passed to the comment and report screens.
     */
    private String mArticleId;
    private CircleImageView mivAuthorPhoto;    //作者头像
    private TextView mtvCreateTime;             //创建时间
    private TextView mtvFocus;                  //关注
    private ImageView mivCollect;              //收藏
    private TextView mtvHint;
    /**
     * Null until a detail reply parses. The follow and collect handlers then change its flags and
     * collect id in place, and the label and icon are redrawn from it.
     */
    private NewsDetail mNewsDetail;
    private RecyclerView mRecyclerView;
    private ArrayList<HorizontalData> mHomeHorizontalList;
    private HomeHorizontalAdapter mHomeHorizontalAdapter;
    private TextView mtvAuthorName;
    /**
     * Full list from the last comment-list reply. Only its first five beans go to the adapter, but
     * showReplyDialog indexes this list by group position, which lines up because the shown groups
     * are its first entries in the same order.
     */
    private List<CommentDetailBean> commentsList;

    private static final int KEY_H_LIST = 0x09;
    /**
     * Extra key that callers use to pass the article id. The class-name prefix keeps it distinct
     * from other extras.
     */
    public static final String KEY_ARTICLE_ID = DetailActivity.class.getName() + ".ArticleId";
    /**
     * Request tags. Each helper stores one in its request data and onResponseWork compares
     * getRequestType against them, so every tag must stay distinct.
     */
    private static final int REQ_NEWS_DETAIL = 0x01;
    private static final int REQ_ATTENTION_AUTHOR = 0x02;      //关注
    private static final int REQ_CANCEL_ATTENTION = 0x03;      //取消关注
    private static final int REQ_CREATE_COLLECT = 0x04;      //创建收藏
    private static final int REQ_CANCEL_COLLECT = 0x05;      //取消收藏
    private static final int REQ_COMMENT_LIST = 0x06;      //评论列表
    private static final int REQ_CREATE_COMMENT = 0x07;    //发表评论
    private static final int REQ_CREATE_EVALUATION_REPLY = 0x08;  //回复

    private CommentExpandableListView expandableListView;
    private CommentExpandAdapter adapter;
    /**
     * Holds whichever bottom sheet was opened last. Each open replaces it, and both send listeners
     * dismiss through this field.
     */
    private BottomSheetDialog dialog;
    private TextView bt_comment;
    private TextView mtvNoData;
    private TextView mtvMoreMessage;
    /**
     * These continue the request-tag sequence and must not equal any tag above.
     */
    private static final int REQ_GIVE_STADIUM = 0x0A;
    private static final int REQ_SHARE_NEWS_INFO = 0x0B;
    /**
     * Article page base. The share-info handler loads it with mArticleId appended, and
     * isArticleHost compares link hosts with its host. It is built from GlobalData.sConfig when
     * the activity is constructed, so that config has to be set by then.
     */
    private String mUrl = GlobalData.sConfig.getServerUrl() + "/hweb/word.html?articleId=";//得到地址
    /**
     * Appended to the app's private files directory to form a single path used both for the
     * WebView database and for its app cache.
     */
    private static final String APP_CACHE_DIRNAME = "/webcache"; // web缓存目录
    /**
     * Share board built in onInitLayout and opened by the share button. Its click callback builds
     * a fresh ShareAction for each chosen target.
     */
    private ShareAction mShareAction;
    /**
     * Passed to every share sent from the board. It holds the activity only through a
     * WeakReference.
     */
    private UMShareListener mShareListener;
    /**
     * These four are filled by a parsed share-info reply and stay null until then. The board
     * callback reads all of them when a target is picked.
     */
    private String mShareUrl;
    private String mShareIcon;
    private String mShareContent;
    private String mShareTitle;

    @Override
    protected void onInitLayout() {
        setContentView(R.layout.activity_detail);
        mScrollview = (SmartScrollView) findViewById(R.id.sc_scrollview);
        mtvHint = (TextView) findViewById(R.id.tv_hint);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mivShare = (ImageView) findViewById(R.id.iv_share);
        // This activity's onClick serves every clickable view here and dispatches on the view id.
        mivShare.setOnClickListener(this);
        mtvMessage = (TextView) findViewById(R.id.tv_message);
        mtvMessage.setOnClickListener(this);
        mivAuthorPhoto = (CircleImageView) findViewById(R.id.iv_author_photo);
        mtvCreateTime = (TextView) findViewById(R.id.tv_create_time);
        mtvAuthorName = (TextView) findViewById(R.id.tv_author_name);
        mivAuthorPhoto.setOnClickListener(this);
        // The name and time labels share the photo's case in onClick, so all three open the author
        // page.
        mtvAuthorName.setOnClickListener(this);
        mtvCreateTime.setOnClickListener(this);
        mtvFocus = (TextView) findViewById(R.id.tv_focus);
        mtvFocus.setOnClickListener(this);
        mivCollect = (ImageView) findViewById(R.id.iv_like);
        mivCollect.setOnClickListener(this);
        expandableListView = (CommentExpandableListView) findViewById(R.id.detail_page_lv_comment);
        bt_comment = (TextView) findViewById(R.id.detail_page_do_comment);
        mtvNoData = (TextView) findViewById(R.id.tv_no_data);
        bt_comment.setOnClickListener(this);
        mtvMoreMessage = (TextView) findViewById(R.id.tv_more_message);
        mtvMoreMessage.setOnClickListener(this);
        ImageView ivReport = (ImageView) findViewById(R.id.iv_article_report);
        ivReport.setOnClickListener(this);
        mWebView = (WebView) findViewById(R.id.web_view);
        // Settings and the link client are applied before any load. The first loadUrl happens only
        // when the share-info reply is handled.
        initWebView(mWebView);
        LinearLayout llView = (LinearLayout) findViewById(R.id.ll_view);
        llView.setFocusable(false);
        setGestureListener();
        // Created once and shared by every share started from the board.
        mShareListener = new CustomShareListener(DetailActivity.this);
        // Only the two WEIXIN targets are listed on the board, and the click callback below does
        // the actual sharing.
        mShareAction = new ShareAction(DetailActivity.this)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // The board reports the tapped entry by its label. The copy-text and
                        // copy-link labels only show a toast, and any other entry shares the
                        // article link.
                        if (snsPlatform.mShowWord.equals("复制文本")) {
                            ToastUtil.shortShow(DetailActivity.this, "复制文本按钮");
                        } else if (snsPlatform.mShowWord.equals("复制链接")) {
                            ToastUtil.shortShow(DetailActivity.this, "复制链接按钮");
                        } else {
                            // Builds a web card from the four share fields and sends it to the
                            // chosen platform, with mShareListener reporting the outcome.
                            UMWeb web = new UMWeb(mShareUrl);
                            web.setTitle(mShareTitle);
                            web.setDescription(mShareContent);
                            web.setThumb(new UMImage(DetailActivity.this, mShareIcon));
                            new ShareAction(DetailActivity.this).withMedia(web)
                                    .setPlatform(share_media)
                                    .setCallback(mShareListener)
                                    .share();
                        }
                    }
                });
    }

    @Override
    protected void onInitWork(Bundle savedInstanceState) {
        super.onInitWork(savedInstanceState);
        mArticleId = getIntent().getStringExtra(KEY_ARTICLE_ID);
        requestNewsDetail();
        requestShareNewsInfo();
        // Stays hidden until onResponseWork handles the detail reply and makes it visible again.
        mScrollview.setVisibility(View.INVISIBLE);
    }

    private void initWebView(WebView webView) {
        // JavaScript must stay on for the page to reach the AndroidClient bridge added below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_DEFAULT uses cached resources while they are valid and otherwise loads them from
        // the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);//开启DOM缓存，关闭的话H5自身的一些操作是无效的
        webView.getSettings().setDatabaseEnabled(true); // 开启 database storage API 功能
        // One directory under the app's private files directory serves as both the database path
        // and the app cache path.
        String cacheDirPath = getFilesDir().getAbsolutePath() + APP_CACHE_DIRNAME;
        webView.getSettings().setDatabasePath(cacheDirPath); // 设置数据库缓存路径
        webView.getSettings().setAppCachePath(cacheDirPath); // 设置 Application Caches 缓存目录
        webView.getSettings().setAppCacheEnabled(true); // 开启 Application Caches 功能
        // Links on the article's own host stay inside this WebView, and every other link goes to
        // an external app through ACTION_VIEW. Returning true tells the WebView not to load the
        // URL itself.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isArticleHost(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Logger.d("shouldOverrideUrlLoading", url);
                    }
                }
                return true;
            }
        });
        // Exposes AndroidClient to page scripts as a global object named android, so the page can
        // call android.showPicture(url).
        webView.addJavascriptInterface(new AndroidClient(), "android");
    }

    private boolean isArticleHost(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(mUrl).getHost());
    }

    private void requestNewsDetail() {
        // Every request helper follows one pattern: fill a request-data object, tag it with its
        // REQ_ constant, give it and this activity to the matching Http class, then call
        // httpRequestStart. The tag is what routes the reply in onResponseWork.
        NewsDetailRequestData data = new NewsDetailRequestData();
        data.setArticleId(mArticleId);
        data.setRequestType(REQ_NEWS_DETAIL);
        new RequestNewsDetailHttp(data, this);
        httpRequestStart(data);
    }

    private void requestShareNewsInfo() {
        ShareNewsInfoRequestData data = new ShareNewsInfoRequestData();
        data.setArticleId(mArticleId);
        data.setRequestType(REQ_SHARE_NEWS_INFO);
        new RequestShareNewsInfoHttp(data, this);
        httpRequestStart(data);
    }

    private void requestCancelAttention() {
        // Reads the author uid from mNewsDetail, so onClick calls this only after its null check.
        CancelAttentionAuthorRequestData data = new CancelAttentionAuthorRequestData();
        data.setAuthorUid(mNewsDetail.getAuthorUid());
        data.setRequestType(REQ_CANCEL_ATTENTION);
        new RequestCancelAttentionAuthorHttp(data, this);
        httpRequestStart(data);
    }

    private void requestAttentionAuthor() {
        AttentionAuthorRequestData data = new AttentionAuthorRequestData();
        data.setAuthorUid(mNewsDetail.getAuthorUid());
        data.setRequestType(REQ_ATTENTION_AUTHOR);
        new RequestCreateAttentionAuthorHttp(data, this);
        httpRequestStart(data);
    }

    private void createCollect() {
        // Sends the article id. The reply's collect id is stored so that cancelCollect can send it
        // later.
        CreateCollectRequestData data = new CreateCollectRequestData();
        data.setArticleId(mArticleId);
        data.setRequestType(REQ_CREATE_COLLECT);
        new RequestCreateCollectHttp(data, this);
        httpRequestStart(data);
    }

    private void cancelCollect() {
        // Cancels by collect id, not by article id. The id comes from the detail reply or from the
        // last create-collect reply.
        CancelCollectRequestData data = new CancelCollectRequestData();
        data.setCollectId(mNewsDetail.getCollectId());
        data.setRequestType(REQ_CANCEL_COLLECT);
        new RequestCancelCollectHttp(data, this);
        httpRequestStart(data);
    }

    private void requestCommentList() {
        // Requests the whole list for this article with sort order "1". The reply replaces
        // commentsList and rebuilds the adapter.
        CommentListRequestData data = new CommentListRequestData();
        data.setArticleId(mArticleId);
        data.setOrderSort("1");
        data.setRequestType(REQ_COMMENT_LIST);
        new RequestCommentListHttp(data, this);
        httpRequestStart(data);
    }

    private void createComment(String commentContent) {
        // Posts a top-level comment. showCommentDialog passes text that is already trimmed and
        // non-empty.
        CreateCommentRequestData data = new CreateCommentRequestData();
        data.setArticleId(mArticleId);
        data.setCommentsContent(commentContent);
        data.setRequestType(REQ_CREATE_COMMENT);
        new RequestCreateCommentHttp(data, this);
        httpRequestStart(data);
    }

    private void createEvaluationReply(String id, String commentContent, String reply_uid) {
        // Replies under the comment with the given id. reply_uid is the user being answered and is
        // sent as push_uid.
        CreateEvaluationReplyRequestData data = new CreateEvaluationReplyRequestData();
        data.setCommentsId(id);
        data.setCommentsContent(commentContent);
        data.setPush_uid(reply_uid);
        data.setRequestType(REQ_CREATE_EVALUATION_REPLY);
        new RequestCreateEvaluationReplyHttp(data, this);
        httpRequestStart(data);
    }

    private void giveStadium(String commentId, String doStatus) {
        // Sends one vote status for one comment. The status value is chosen in the adapter's
        // button listener.
        GiveStadiumRequestData data = new GiveStadiumRequestData();
        data.setCommentsId(commentId);
        data.setDoStutas(doStatus);
        data.setRequestType(REQ_GIVE_STADIUM);
        new RequestGiveStadiumHttp(data, this);
        httpRequestStart(data);
    }

    @Override
    protected void onResponseWork(BaseRequest baseRequest, String response) {
        super.onResponseWork(baseRequest, response);
        int requestType = baseRequest.getRequestType();
        if (requestType == REQ_NEWS_DETAIL) {
            NewsDetailRespParser parser = new NewsDetailRespParser();
            if (parser.parse(this, response)) {
                mNewsDetail = parser.getNewsDetail();
                // The header and toggles are drawn only once mNewsDetail is set, and the comment
                // list is fetched only for a detail that parsed.
                setAuthorInfo();
                requestCommentList();
            }
            mScrollview.setVisibility(View.VISIBLE);
            mScrollview.scrollTo(0, 0);
        } else if (requestType == REQ_ATTENTION_AUTHOR) {
            RespParser parser = new RespParser();
            if (parser.parse(this, response) && parser.isOK()) {
                // The flag changes only after the server accepts the request, and isAttention then
                // redraws the label from it.
                mNewsDetail.setIsFocus(true);
                isAttention();
            }
        } else if (requestType == REQ_CANCEL_ATTENTION) {
            RespParser parser = new RespParser();
            if (parser.parse(this, response) && parser.isOK()) {
                mNewsDetail.setIsFocus(false);
                isAttention();
            }
        } else if (requestType == REQ_CREATE_COLLECT) {
            CreateCollectRespParser parser = new CreateCollectRespParser();
            if (parser.parse(this, response)) {
                // Stores the returned collect id, which a later cancelCollect sends.
                mNewsDetail.setCollectId(parser.getCollectId());
                mNewsDetail.setIsCollect(true);
                isCollect();
            }
        } else if (requestType == REQ_CANCEL_COLLECT) {
            RespParser parser = new RespParser();
            if (parser.parse(this, response) && parser.isOK()) {
                mNewsDetail.setIsCollect(false);
                isCollect();
            }
        } else if (requestType == REQ_COMMENT_LIST) {
            CommentListRespParser parser = new CommentListRespParser();
            if (parser.parse(this, response)) {
                // Example: 8 comments set the count to 8, show the all-8 link and give the adapter
                // the first 5. With 3 comments, all 3 are shown and the link is hidden.
                commentsList = parser.getCommentsArrayList();
                if (commentsList.isEmpty()) {
                    mtvNoData.setVisibility(View.VISIBLE);
                } else {
                    mtvNoData.setVisibility(View.GONE);
                }
                // The count label shows the full list size, not only the five displayed.
                mtvMessage.setText(commentsList.size() + "");
                List<CommentDetailBean> tempList = new ArrayList<>();
                if (commentsList.size() <= 5) {
                    mtvMoreMessage.setVisibility(View.GONE);
                    // With five or fewer, the adapter gets commentsList itself. Otherwise it gets
                    // a new list holding the same first five beans.
                    tempList = commentsList;
                } else {
                    mtvMoreMessage.setVisibility(View.VISIBLE);
                    mtvMoreMessage.setText(String.format("查看所有%d条评论", commentsList.size()));
                    for (int i = 0; i < 5; i++) {
                        tempList.add(commentsList.get(i));
                    }
                }
                initExpandableListView(tempList);
            }
        } else if (requestType == REQ_CREATE_COMMENT) {
            RespParser parser = new RespParser();
            if (parser.parse(this, response) && parser.isOK()) {
                // After a new comment, reply or vote, the list is fetched from the server again
                // instead of being patched.
                requestCommentList();
            }
        } else if (requestType == REQ_CREATE_EVALUATION_REPLY) {
            RespParser parser = new RespParser();
            if (parser.parse(this, response) && parser.isOK()) {
                requestCommentList();
            }
        } else if (requestType == REQ_GIVE_STADIUM) {
            RespParser parser = new RespParser();
            if (parser.parse(this, response) && parser.isOK()) {
                requestCommentList();
            }
        } else if (requestType == REQ_SHARE_NEWS_INFO) {
            ShareNewsInfoRespParser parser = new ShareNewsInfoRespParser();
            if (parser.parse(this, response)) {
                mShareUrl = parser.getShareUrl();
                mShareIcon = parser.getShareIcon();
                mShareContent = parser.getShareContent();
                mShareTitle = parser.getShareTitle();
            }
            // The page loads once this reply is handled, even if parsing failed. In that case the
            // share fields keep their earlier values.
            mWebView.loadUrl(mUrl + mArticleId);
        }
    }

    /**
     * Builds a new adapter on every list reply, wires the vote, report and unfold buttons, and
     * expands every group. It also makes taps on a group or a child open the reply dialog.
     */
    private void initExpandableListView(final List<CommentDetailBean> commentList) {
        // A null indicator removes the default expand arrow.
        expandableListView.setGroupIndicator(null);
        adapter = new CommentExpandAdapter(this, commentList);
        expandableListView.setAdapter(adapter);
        adapter.setOnButtonClickListener(new OnCommentClickListener() {
            @Override
            public void onClick(int type, String commentsId, String doStatus) {
                // Every button action requires login, and a false result from Verify.isLogin drops
                // the tap.
                if (!Verify.isLogin(DetailActivity.this)) {
                    return;
                }
                // A doStatus of "1" makes a like tap send status "3", and any other value
                // sends "1". Likewise, "2" makes a dislike tap send "4" instead of "2".
                if (type == CommentExpandAdapter.BUTTON_GOOD) {  //点击点赞
                    if ("1".equals(doStatus)) {
                        giveStadium(commentsId, "3");
                    } else {
                        giveStadium(commentsId, "1");
                    }

                } else if (type == CommentExpandAdapter.BUTTON_BAD) {  //点击击踩
                    if ("2".equals(doStatus)) {
                        giveStadium(commentsId, "4");
                    } else {
                        giveStadium(commentsId, "2");
                    }

                } else if (type == CommentExpandAdapter.BUTTON_INFORM) { //点击投诉
                    Intent intent = new Intent(DetailActivity.this, ReportActivity.class);
                    intent.putExtra(ReportActivity.KEY_COMMENTS_ID, commentsId);
                    // The report type is passed here as the literal 2, while the article report in
                    // onClick uses ReportActivity.ACT_TYPE_ARTICLE.
                    intent.putExtra(ReportActivity.KEY_TYPE, 2);
                    startActivity(intent);
                } else if (type == CommentExpandAdapter.BUTTON_REPLY_UNFOLD) {  //点击查看所有回复
                    // Finds the comment by id in the displayed list, marks its replies unfolded
                    // and redraws. The first match ends the search, and an unknown id does
                    // nothing.
                    for (final CommentDetailBean bean : commentList) {
                        if (bean.getCommentsId().equals(commentsId)) {
                            bean.setReplyUnfold(true);
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }

                }
            }
        });
        // Every group starts expanded, so replies are visible without a tap.
        for (int i = 0; i < commentList.size(); i++) {
            expandableListView.expandGroup(i);
        }
        // Returning true consumes group taps, so a group never collapses. A logged-in tap instead
        // opens a reply to the top-level comment, with child -1.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (Verify.isLogin(DetailActivity.this)) {
                    showReplyDialog(groupPosition, -1);
                }
                return true;
            }
        });
        // A child tap replies to that reply's author, using the child index into the comment's
        // reply list.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (Verify.isLogin(DetailActivity.this)) {
                    showReplyDialog(groupPosition, childPosition);
                }
                return true;
            }
        });
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });
    }

    private void showReplyDialog(int parentPosition, int childPosition) {
        dialog = new BottomSheetDialog(this);
        View commentView = LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout, null);
        final EditText commentText = (EditText) commentView.findViewById(R.id.dialog_comment_et);
        final Button bt_comment = (Button) commentView.findViewById(R.id.dialog_comment_bt);
        String replyName = "";
        String replyId = "";
        // parentPosition indexes commentsList, which is valid because the displayed groups are the
        // first entries of that list in the same order.
        final CommentDetailBean commentDetailBean = commentsList.get(parentPosition);
        if (childPosition == -1) {
            replyId = commentDetailBean.getCommentsUid();
            replyName = commentDetailBean.getCommentsNickName();
        } else {
            replyId = commentDetailBean.getReplyList().get(childPosition).getCreate_uid();
            replyName = commentDetailBean.getReplyList().get(childPosition).getNickName();
        }
        commentText.setText("@" + replyName + ":");
        // Puts the cursor at the end so typing continues after the prefix.
        commentText.setSelection(commentText.getText().length());
        dialog.setContentView(commentView);
        // Copied into a final local so that the click listener can read it.
        final String pushId = replyId;
        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String replyContent = commentText.getText().toString().trim();
                // Text up to and including the first colon is cut to drop the @name: prefix.
                // Example: "@nick:hi" yields "hi", and an untouched "@nick:" yields "", which
                // leads to the empty-content toast.
                int cursor = replyContent.indexOf(':');
                if (cursor != -1) {
                    replyContent = replyContent.substring(cursor + 1, replyContent.length());
                }
                Logger.d("1111111", replyContent);
                // Only non-empty content closes the dialog and sends the reply. The reply is sent
                // against the top-level comment's id, whichever row was tapped.
                if (!TextUtils.isEmpty(replyContent)) {
                    dialog.dismiss();
                    createEvaluationReply(commentDetailBean.getCommentsId(), replyContent, pushId);
                } else {
                    ToastUtil.shortShow(DetailActivity.this, "回复内容不能为空");
                }
            }
        });
        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The colour only marks text longer than two characters. It does not gate sending,
                // which checks for empty content on its own.
                if (!TextUtils.isEmpty(s) && s.length() > 2) {
                    bt_comment.setBackgroundColor(Color.parseColor("#FFB568"));
                } else {
                    bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialog.show();
    }

    /**
     * Bottom sheet for a new top-level comment. It uses the same layout as the reply dialog but
     * has no prefix.
     */
    private void showCommentDialog() {
        dialog = new BottomSheetDialog(this);
        View commentView = LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout, null);
        final EditText commentText = (EditText) commentView.findViewById(R.id.dialog_comment_et);
        final Button bt_comment = (Button) commentView.findViewById(R.id.dialog_comment_bt);
        dialog.setContentView(commentView);
        // The behaviour comes from the sheet container that setContentView put the view in, so
        // this must follow setContentView. The peek height is set to the view's measured height so
        // the whole input shows when the sheet opens.
        BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) commentView.getParent());
        // A spec of 0 means UNSPECIFIED in both directions, so the view reports its natural
        // height.
        commentView.measure(0, 0);
        mDialogBehavior.setPeekHeight(commentView.getMeasuredHeight());
        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = commentText.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    dialog.dismiss();
                    createComment(content);
                } else {
                    ToastUtil.shortShow(DetailActivity.this, "评论内容不能为空");
                }
            }
        });
        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s) && s.length() > 2) {
                    bt_comment.setBackgroundColor(Color.parseColor("#3292f2"));
                } else {
                    bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }


    @Override
    public void onClick(View v) {
        // Shared intent. Cases that start an activity either fill this one or, for the report,
        // replace it.
        Intent intent = new Intent();
        switch (v.getId()) {
            // The count label and the more-comments link both open the full comment screen.
            case R.id.tv_message:
            case R.id.tv_more_message:
                if (Verify.isLogin(DetailActivity.this)) {
                    intent.setClass(this, CommentActivity.class);
                    intent.putExtra(CommentActivity.KEY_ARTICLE_ID, mArticleId);
                    startActivity(intent);
                }
                break;
            case R.id.tv_focus:
                // Without a parsed detail there is no author or flag to act on.
                if (Verify.isLogin(DetailActivity.this) && mNewsDetail != null) {
                    if (mNewsDetail.isIsFocus()) {
                        requestCancelAttention();
                    } else {
                        requestAttentionAuthor();
                    }
                }
                break;
            case R.id.iv_like:
                if (Verify.isLogin(DetailActivity.this) && mNewsDetail != null) {
                    if (mNewsDetail.isIsCollect()) {
                        cancelCollect();
                    } else {
                        createCollect();
                    }
                }
                break;
            case R.id.iv_article_report:
                intent = new Intent(this, ReportActivity.class);
                intent.putExtra(ReportActivity.KEY_TYPE, ReportActivity.ACT_TYPE_ARTICLE);
                intent.putExtra(ReportActivity.KEY_ARTICLE_ID, mArticleId);
                startActivity(intent);
                break;
            case R.id.iv_share:
                // The share board opens only for a logged-in user.
                if (Verify.isLogin(DetailActivity.this)) {
                    mShareAction.open();
                }
                break;
            case R.id.tv_author_name:
            case R.id.iv_author_photo:
            case R.id.tv_create_time:
                // The time label also leads to the author's page; the uid comes from the loaded
                // detail, so nothing opens without one.
                if (mNewsDetail == null) {
                    break;
                }
                intent.setClass(this, AuthorHomeActivity.class);
                intent.putExtra(AuthorHomeActivity.KEY_AUTHOR_ID, mNewsDetail.getAuthorUid());
                startActivity(intent);
                break;
            case R.id.detail_page_do_comment:
                if (Verify.isLogin(DetailActivity.this)) {
                    showCommentDialog();
                }
                break;
        }
    }

    /**
     * Fills the header from mNewsDetail and draws the follow label and collect icon. It is called
     * once per parsed detail reply.
     */
    private void setAuthorInfo() {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.icon_default_avatar);
        options.centerCrop();
        options.dontAnimate();
        // Glide shows the default avatar while loading, center-crops the image and skips its
        // appearance animation.
        Glide.with(this).load(mNewsDetail.getAuthorHeaderPic()).apply(options).into(mivAuthorPhoto);
        mtvCreateTime.setText(mNewsDetail.getCreateTime() + "发表于");
        mtvAuthorName.setText(mNewsDetail.getAuthorNickname());
        isAttention();
        isCollect();
    }

    /**
     * Redraws the follow label from the focus flag in mNewsDetail and returns nothing. It needs
     * mNewsDetail to be non-null.
     */
    private void isAttention() {
        if (mNewsDetail.isIsFocus()) {
            mtvFocus.setText("取消关注");
        } else {
            mtvFocus.setText("+ 关注");
        }
    }

    /**
     * Swaps the collect icon to match the collect flag in mNewsDetail, which must be non-null.
     */
    private void isCollect() {
        if (mNewsDetail.isIsCollect()) {
            mivCollect.setImageResource(R.mipmap.icon_like);
        } else {
            mivCollect.setImageResource(R.mipmap.icon_unlike);
        }
    }

    private void setGestureListener() {
        mScrollview.setScanScrollChangedListener(new SmartScrollView.ISmartScrollChangedListener() {
            @Override
            public void onScrollChange(int l, int t, boolean scrollUp, boolean scrollDown) {
                int toolbarHeight = myToolbar.getHeight();
                int totalSpace = toolbarHeight * 2;
            }

            @Override
            public void onDown() {
                int visibility = myToolbar.getVisibility();
            }

            @Override
            public void onUp() {
                int visibility = myToolbar.getVisibility();
            }
        });
    }

    public class AndroidClient {
        @JavascriptInterface
        public void showPicture(String url) {
            Logger.d("showPicture = ", url);
            Intent intent = new Intent(DetailActivity.this, PhotoActivity.class);
            intent.putExtra(PhotoActivity.KEY_PHOTO_URL, url);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows toasts for share outcomes. The activity is held weakly, so get() can return null once
     * the activity has been collected.
     */
    private static class CustomShareListener implements UMShareListener {
        private WeakReference<DetailActivity> mActivity;

        private CustomShareListener(DetailActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Compares the platform by its enum name. A WEIXIN_FAVORITE result shows a
            // collect-success toast instead of a share toast.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                ToastUtil.shortShow(mActivity.get(), "收藏成功");
            } else {
                // The success toast shows for every platform not in this list, and the same list
                // gates the failure toast in onError.
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                        && platform != SHARE_MEDIA.EMAIL
                        && platform != SHARE_MEDIA.FLICKR
                        && platform != SHARE_MEDIA.FOURSQUARE
                        && platform != SHARE_MEDIA.TUMBLR
                        && platform != SHARE_MEDIA.POCKET
                        && platform != SHARE_MEDIA.PINTEREST

                        && platform != SHARE_MEDIA.INSTAGRAM
                        && platform != SHARE_MEDIA.GOOGLEPLUS
                        && platform != SHARE_MEDIA.YNOTE
                        && platform != SHARE_MEDIA.EVERNOTE) {
                    ToastUtil.shortShow(mActivity.get(), "分享成功");
                }
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST

                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                ToastUtil.shortShow(mActivity.get(), "分享失败");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // A cancel always shows its toast, with no platform filter.
            ToastUtil.shortShow(mActivity.get(), "您取消了分享");
        }
    }
}
