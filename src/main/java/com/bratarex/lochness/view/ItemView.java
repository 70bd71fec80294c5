/*
 * Renders one feed entry in one of three alternative layout blocks and turns taps on it into
 * either a callback or an activity launch. bindData stores the ItemData and, for each of the four
 * handled item types, shows one of the video block, the ll_news1 block or the rl_news block,
 * loading the picture through Glide and filling the text views. The click and long-click handlers
 * are set up once in init and read the stored ItemData at tap time, so they act on the most recent
 * bindData call. A registered OnClickListenerItem takes over both gestures. Without one, a tap
 * starts SpecialActivity or DetailActivity and a long press does nothing.
 */
package com.bratarex.lochness.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bratarex.lochness.R;
import com.bratarex.lochness.activity.DetailActivity;
import com.bratarex.lochness.activity.SpecialActivity;
import com.bratarex.lochness.basedata.ItemData;

public class ItemView extends RelativeLayout {
    /**
     * mrlVideo, mllNews and mrlNews are the three alternative blocks, and each image and text
     * field below belongs to one of them. bindData toggles their visibility so that only the block
     * matching the item type is shown.
     */
    private RelativeLayout mrlVideo;
    private ImageView mivVideo;
    private TextView mtvVideoContent;
    private TextView mtvVideoTitle;
    private TextView mtvVideoTime;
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
    /**
     * Holds the last item passed to bindData, possibly null. The tap handlers read it at event
     * time rather than capturing it in init.
     */
    private ItemData mItemData;
    private Context mContext;
    private OnClickListenerItem mOnClickListenerItem;

    /**
     * Replacing or clearing the listener takes effect on the next gesture, because the handlers
     * check the field each time. Passing null brings back the built-in activity navigation for
     * taps.
     */
    public void setOnClickListenerItem(OnClickListenerItem onClickListenerItem) {
        mOnClickListenerItem = onClickListenerItem;
    }

    /**
     * Both gestures report to this callback. Each method receives the id picked by the same
     * type-based rule that the handlers use for navigation.
     */
    public interface OnClickListenerItem {
        void onClick(String articleId);

        void onLongClick(String articleId);
    }

    public ItemView(Context context) {
        super(context);
        init(context);
    }


    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflating with this view as root attaches the layout's children directly to it, which is
        // why the findViewById calls below can resolve them.
        LayoutInflater.from(context).inflate(R.layout.view_item, this);
        mrlVideo = (RelativeLayout) findViewById(R.id.rl_video);
        mivVideo = (ImageView) findViewById(R.id.iv_video);
        mtvVideoContent = (TextView) findViewById(R.id.tv_video_content);
        mtvVideoTitle = (TextView) findViewById(R.id.tv_video_title);
        mtvVideoTime = (TextView) findViewById(R.id.tv_video_time);
        mtvVideoNumber = (TextView) findViewById(R.id.tv_video_number);
        mllNews = (LinearLayout) findViewById(R.id.ll_news1);
        mivNews1 = (ImageView) findViewById(R.id.iv_news1);
        mtvNewsContent1 = (TextView) findViewById(R.id.tv_news_content1);
        mtvNewsName1 = (TextView) findViewById(R.id.tv_news_title1);
        mtvNewsTime1 = (TextView) findViewById(R.id.tv_news_time1);
        mtvNewsNumber1 = (TextView) findViewById(R.id.tv_news_number1);
        mrlNews = (RelativeLayout) findViewById(R.id.rl_news);
        mivNews2 = (ImageView) findViewById(R.id.iv_news2);
        mtvNewsContent2 = (TextView) findViewById(R.id.tv_news_content2);
        mtvNewsName2 = (TextView) findViewById(R.id.tv_news_title2);
        mtvNewsTime2 = (TextView) findViewById(R.id.tv_news_time2);
        mtvNewsNumber2 = (TextView) findViewById(R.id.tv_news_number2);

        // rl_item is the touch target for the whole row. Its handlers are installed once here and
        // stay in place across every later rebinding.
        RelativeLayout rlItem = (RelativeLayout) findViewById(R.id.rl_item);
        rlItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a listener is set, the tap is only reported and this view starts no
                // activity.
                if (mOnClickListenerItem != null) {
                    // special items report their project id, all others their article id
                    String articleId = mItemData.getItemType() == ItemData.SPECIAL_TYPE ?
                            mItemData.getSpecialData().getArticleProjectId() :
                            mItemData.getItemType() == ItemData.VIDEO_TYPE ?
                            mItemData.getVideoData().getId() : (mItemData.getItemType() == ItemData.NEWS_TYPE1
                            || mItemData.getItemType() == ItemData.NEWS_TYPE2) ?
                            mItemData.getNewsData().getId() : mItemData.getSpecialData().getId();
                    mOnClickListenerItem.onClick(articleId);
                } else {
                    // Without a listener the view navigates by itself: special items open
                    // SpecialActivity keyed by project id, and everything else opens
                    // DetailActivity keyed by an article id.
                    if (mItemData.getItemType() == ItemData.SPECIAL_TYPE) {
                        Intent intent = new Intent(mContext, SpecialActivity.class);
                        intent.putExtra(SpecialActivity.KEY_ARTICLE_PROJECT_ID, mItemData.getSpecialData().getArticleProjectId());
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, DetailActivity.class);
                        // SPECIAL_TYPE was handled above, so the final getSpecialData().getId()
                        // branch is reached only by type values other than video and the two news
                        // types.
                        String articleId = mItemData.getItemType() == ItemData.VIDEO_TYPE ?
                                mItemData.getVideoData().getId() : (mItemData.getItemType() == ItemData.NEWS_TYPE1
                                || mItemData.getItemType() == ItemData.NEWS_TYPE2) ?
                                mItemData.getNewsData().getId() : mItemData.getSpecialData().getId();
                        intent.putExtra(DetailActivity.KEY_ARTICLE_ID, articleId);
                        mContext.startActivity(intent);
                    }
                }
            }
        });
        rlItem.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long presses are only forwarded. When no listener is set, nothing happens.
                if (mOnClickListenerItem != null) {
                    String articleId = mItemData.getItemType() == ItemData.SPECIAL_TYPE ?
                            mItemData.getSpecialData().getArticleProjectId() :
                            mItemData.getItemType() == ItemData.VIDEO_TYPE ?
                                    mItemData.getVideoData().getId() : (mItemData.getItemType() == ItemData.NEWS_TYPE1
                                    || mItemData.getItemType() == ItemData.NEWS_TYPE2) ?
                                    mItemData.getNewsData().getId() : mItemData.getSpecialData().getId();
                    mOnClickListenerItem.onLongClick(articleId);
                }
                // Returning true marks the long press as consumed, so Android does not also
                // deliver a click for the same gesture. This holds even when no listener is
                // registered.
                return true;
            }
        });
    }

    /**
     * Rows are expected to be rebound when reused. A null item is stored but leaves every child
     * view showing whatever it showed before.
     */
    public void bindData(ItemData itemData) {
        mItemData = itemData;
        if (itemData != null) {
            int itemType = itemData.getItemType();
            // A new options object is built on each bind: the no-image icon shows while loading,
            // the picture is center-cropped to fill its ImageView, and Glide's transition
            // animation is turned off.
            RequestOptions options = new RequestOptions();
            options.placeholder(R.mipmap.icon_no_image);
            options.centerCrop();
            options.dontAnimate();
            switch (itemType) {
                case ItemData.VIDEO_TYPE://视频
                    // Each case sets all three block visibilities, not just the one it shows,
                    // because a reused view may still be displaying another type. A type that
                    // matches no case changes nothing.
                    mrlVideo.setVisibility(VISIBLE);
                    mllNews.setVisibility(GONE);
                    mrlNews.setVisibility(GONE);
                    Glide.with(mContext).load(itemData.getVideoData()
                            .getPhotoUrl()).apply(options).into(mivVideo);
                    mtvVideoContent.setText(itemData.getVideoData().getContent());
                    mtvVideoTitle.setText(itemData.getVideoData().getTitle());
                    mtvVideoTime.setText(itemData.getVideoData().getTime());
                    // The count is joined to a fixed suffix, so a look count of 12 is shown as
                    // 12阅读.
                    mtvVideoNumber.setText(itemData.getVideoData().getLookNum() + "阅读");
                    break;
                // NEWS_TYPE2 fills the ll_news1 block through the first set of news views.
                case ItemData.NEWS_TYPE2://新闻
                    mrlVideo.setVisibility(GONE);
                    mllNews.setVisibility(VISIBLE);
                    mrlNews.setVisibility(GONE);
                    Glide.with(mContext).load(itemData.getNewsData()
                            .getPhotoUrl()).apply(options).into(mivNews1);
                    mtvNewsContent1.setText(itemData.getNewsData().getContent());
                    mtvNewsName1.setText(itemData.getNewsData().getUserName());
                    mtvNewsTime1.setText(itemData.getNewsData().getTime());
                    mtvNewsNumber1.setText(itemData.getNewsData().getLookNum() + "阅读");
                    break;
                // NEWS_TYPE1 and SPECIAL_TYPE share the rl_news block and the second set of news
                // views. They differ only in whether news data or special data supplies the
                // values.
                case ItemData.NEWS_TYPE1://新闻
                    mrlVideo.setVisibility(GONE);
                    mllNews.setVisibility(GONE);
                    mrlNews.setVisibility(VISIBLE);
                    Glide.with(mContext).load(itemData.getNewsData()
                            .getPhotoUrl()).apply(options).into(mivNews2);
                    mtvNewsContent2.setText(itemData.getNewsData().getContent());
                    mtvNewsName2.setText(itemData.getNewsData().getUserName());
                    mtvNewsTime2.setText(itemData.getNewsData().getTime());
                    mtvNewsNumber2.setText(itemData.getNewsData().getLookNum() + "阅读");
                    break;
                case ItemData.SPECIAL_TYPE://专题
                    mrlVideo.setVisibility(GONE);
                    mllNews.setVisibility(GONE);
                    mrlNews.setVisibility(VISIBLE);
                    Glide.with(mContext).load(itemData.getSpecialData()
                            .getPhotoUrl()).apply(options).into(mivNews2);
                    mtvNewsContent2.setText(itemData.getSpecialData().getContent());
                    mtvNewsName2.setText(itemData.getSpecialData().getUserName());
                    mtvNewsTime2.setText(itemData.getSpecialData().getTime());
                    mtvNewsNumber2.setText(itemData.getSpecialData().getLookNum() + "阅读");
                    break;
            }
        }
    }

    /**
     * Returns the item from the latest bindData call. It is null if bindData was never called or
     * null was bound.
     */
    public ItemData getItemData() {
        return mItemData;
    }
}
