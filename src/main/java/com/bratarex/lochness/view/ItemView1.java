/*
 * Renders one list entry in one of three layout blocks chosen by item type, adding a reason line
 * when the item carries feedback and a comment or read count. bindData is the only method that
 * changes the display: it stores the item, toggles the blocks and fills the image and text views.
 * init only inflates view_item1 and looks up views, so this view installs no tap handlers of its
 * own. The LeftSlideUtil.OnEventListener callbacks only write debug logs.
 */
package com.bratarex.lochness.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.myandroidlibrary.util.Logger;
import com.base.myandroidlibrary.util.StrUtil;
import com.base.myandroidlibrary.view.LeftSlideUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bratarex.lochness.R;
import com.bratarex.lochness.basedata.ItemData;

public class ItemView1 extends RelativeLayout implements LeftSlideUtil.OnEventListener {
    private RelativeLayout mrlVideo;
    private ImageView mivVideo;
    private TextView mtvVideoContent;
    private TextView mtvVideoTitle;
    private TextView mtvVideoTime;
    /**
     * These are the reason text views, one per block: mtvFeedBack in the video block, mtvFeedBack1
     * in ll_news1 and mtvFeedBack2 in rl_news.
     */
    private TextView mtvFeedBack;
    private TextView mtvFeedBack1;
    private TextView mtvFeedBack2;
    private TextView mtvVideoNumber;
    private LinearLayout mllNews;
    private ImageView mivNews1;
    private TextView mtvNewsContent1;
    private TextView mtvNewsName1;
    private TextView mtvNewsTime1;
    private TextView mtvNewsNumber1;
    private RelativeLayout mrlNews;
    private ImageView mivNews2;
    private TextView mtvNewsContent2;
    private TextView mtvNewsName2;
    private TextView mtvNewsTime2;
    private TextView mtvNewsNumber2;
    private ItemData mItemData;
    private Context mContext;
    private OnClickListenerItem mOnClickListenerItem;

    public void setOnClickListenerItem(OnClickListenerItem onClickListenerItem) {
        mOnClickListenerItem = onClickListenerItem;
    }

    /**
     * Declares delete and edit callbacks that take an article id. ListDataView1 hands its listener
     * to every row through setOnClickListenerItem.
     */
    public interface OnClickListenerItem {
        void delete(String articleId);

        void edit(String articleId);
    }

    public ItemView1(Context context) {
        super(context);
        init(context);
    }


    public ItemView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ItemView1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // The lookups use the same ids as the feed row for shared views and add three feedback
        // ids. view_item1 must contain all of them, or bindData would hit a null view.
        LayoutInflater.from(context).inflate(R.layout.view_item1, this);
        mrlVideo = (RelativeLayout) findViewById(R.id.rl_video);
        mivVideo = (ImageView) findViewById(R.id.iv_video);
        mtvVideoContent = (TextView) findViewById(R.id.tv_video_content);
        mtvVideoTitle = (TextView) findViewById(R.id.tv_video_title);
        mtvVideoTime = (TextView) findViewById(R.id.tv_video_time);
        mtvFeedBack = (TextView) findViewById(R.id.tv_feedback);
        mtvVideoNumber = (TextView) findViewById(R.id.tv_video_number);
        mllNews = (LinearLayout) findViewById(R.id.ll_news1);
        mivNews1 = (ImageView) findViewById(R.id.iv_news1);
        mtvNewsContent1 = (TextView) findViewById(R.id.tv_news_content1);
        mtvNewsName1 = (TextView) findViewById(R.id.tv_news_title1);
        mtvNewsTime1 = (TextView) findViewById(R.id.tv_news_time1);
        mtvFeedBack1 = (TextView) findViewById(R.id.tv_news_feedback1);
        mtvNewsNumber1 = (TextView) findViewById(R.id.tv_news_number1);
        mrlNews = (RelativeLayout) findViewById(R.id.rl_news);
        mivNews2 = (ImageView) findViewById(R.id.iv_news2);
        mtvNewsContent2 = (TextView) findViewById(R.id.tv_news_content2);
        mtvNewsName2 = (TextView) findViewById(R.id.tv_news_title2);
        mtvNewsTime2 = (TextView) findViewById(R.id.tv_news_time2);
        mtvFeedBack2 = (TextView) findViewById(R.id.tv_news_feedback2);
        mtvNewsNumber2 = (TextView) findViewById(R.id.tv_news_number2);
    }

    /**
     * A null item is stored but no view is touched, so the row keeps its previous content. A type
     * outside the four cases also leaves the row unchanged.
     */
    public void bindData(ItemData itemData) {
        mItemData = itemData;
        if (itemData != null) {
            int itemType = itemData.getItemType();
            RequestOptions options = new RequestOptions();
            options.placeholder(R.mipmap.icon_no_image);
            options.centerCrop();
            options.dontAnimate();
            // Every case sets all three visibilities and the reason view of the block it shows, so
            // a reused row never keeps visibility or reason text from another type.
            switch (itemType) {
                case ItemData.VIDEO_TYPE://视频
                    mrlVideo.setVisibility(VISIBLE);
                    mllNews.setVisibility(GONE);
                    mrlNews.setVisibility(GONE);
                    Glide.with(mContext).load(itemData.getVideoData()
                            .getPhotoUrl()).apply(options).into(mivVideo);
                    mtvVideoContent.setText(itemData.getVideoData().getContent());
                    mtvVideoTitle.setText(itemData.getVideoData().getTitle());
                    mtvVideoTime.setText(itemData.getVideoData().getTime());
                    // When StrUtil.isNull returns false, the reason is shown after a fixed prefix;
                    // for example, a feedback of blurry becomes 未通过原因:blurry. Otherwise the text
                    // is cleared so that a recycled row does not keep an old reason.
                    String videoFeedback = itemData.getVideoData().getFeedback();
                    if (!StrUtil.isNull(videoFeedback)) {
                        mtvFeedBack.setText("未通过原因:" + videoFeedback);
                    } else {
                        mtvFeedBack.setText("");
                    }
                    // Videos show a comment count, so 3 comments are displayed as 3评论.
                    mtvVideoNumber.setText(itemData.getVideoData().getCommentsNumber() + "评论");
                    break;
                // In this view NEWS_TYPE1 uses the ll_news1 block and NEWS_TYPE2 uses the rl_news
                // block, the opposite pairing from the feed row.
                case ItemData.NEWS_TYPE1://新闻
                    mrlVideo.setVisibility(GONE);
                    mllNews.setVisibility(VISIBLE);
                    mrlNews.setVisibility(GONE);
                    Glide.with(mContext).load(itemData.getNewsData()
                            .getPhotoUrl()).apply(options).into(mivNews1);
                    mtvNewsContent1.setText(itemData.getNewsData().getContent());
                    mtvNewsName1.setText(itemData.getNewsData().getUserName());
                    mtvNewsTime1.setText(itemData.getNewsData().getTime());
                    String news1Feedback = itemData.getNewsData().getFeedback();
                    if (!StrUtil.isNull(news1Feedback)) {
                        mtvFeedBack1.setText("未通过原因:" + news1Feedback);
                    } else {
                        mtvFeedBack1.setText("");
                    }
                    // This is the only case that shows a read count taken from getLookNum instead
                    // of a comment count.
                    mtvNewsNumber1.setText(itemData.getNewsData().getLookNum() + "阅读");
                    break;
                case ItemData.NEWS_TYPE2://新闻
                    mrlVideo.setVisibility(GONE);
                    mllNews.setVisibility(GONE);
                    mrlNews.setVisibility(VISIBLE);
                    Glide.with(mContext).load(itemData.getNewsData()
                            .getPhotoUrl()).apply(options).into(mivNews2);
                    mtvNewsContent2.setText(itemData.getNewsData().getContent());
                    mtvNewsName2.setText(itemData.getNewsData().getUserName());
                    mtvNewsTime2.setText(itemData.getNewsData().getTime());
                    String news2Feedback = itemData.getNewsData().getFeedback();
                    if (!StrUtil.isNull(news2Feedback)) {
                        mtvFeedBack2.setText("未通过原因:" + news2Feedback);
                    } else {
                        mtvFeedBack2.setText("");
                    }
                    // A NEWS_TYPE2 item with 5 comments shows 5评论 here.
                    mtvNewsNumber2.setText(itemData.getNewsData().getCommentsNumber() + "评论");
                    break;
                // Special items fill the rl_news views from the special data and carry no reason,
                // so the reason text is cleared.
                case ItemData.SPECIAL_TYPE://专题
                    mrlVideo.setVisibility(GONE);
                    mllNews.setVisibility(GONE);
                    mrlNews.setVisibility(VISIBLE);
                    Glide.with(mContext).load(itemData.getSpecialData()
                            .getPhotoUrl()).apply(options).into(mivNews2);
                    mtvNewsContent2.setText(itemData.getSpecialData().getContent());
                    mtvNewsName2.setText(itemData.getSpecialData().getUserName());
                    mtvNewsTime2.setText(itemData.getSpecialData().getTime());
                    mtvFeedBack2.setText("");
                    mtvNewsNumber2.setText(itemData.getSpecialData().getCommentsNumber() + "评论");
                    break;
            }
        }
    }

    /**
     * Returns the last bound item, which may be null.
     */
    public ItemData getItemData() {
        return mItemData;
    }

    /**
     * This LeftSlideUtil callback only logs the new state under the tag isShow = .
     */
    @Override
    public void onShow(boolean isShow) {
        Logger.d("isShow = " , "" + isShow);
    }

    /**
     * This callback only logs as well; it does not reach the OnClickListenerItem.
     */
    @Override
    public void onClick() {
        Logger.d("isShow = " , "onClick");
    }
}
