/*
 * Turns the home feed response into display rows and paging totals. more() rebuilds the row list
 * on every call and reads each entry of data.articleList. It picks a row kind from the entry's
 * layoutType and fills a VideoData, NewsData or SpecialData payload on an ItemData. It then reads
 * data.pageInfo, and callers read the results through the three getters once more() has returned.
 */
package com.bratarex.lochness.net.RespParser;

import android.content.Context;

import com.base.httplibrary.service.RespParser;
import com.base.httplibrary.utils.StrUtil;
import com.bratarex.lochness.basedata.ItemData;
import com.bratarex.lochness.basedata.NewsData;
import com.bratarex.lochness.basedata.SpecialData;
import com.bratarex.lochness.basedata.VideoData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeRespParser extends RespParser {

    /**
     * Rows in response order, one per articleList entry, including entries whose layoutType
     * matches no branch.
     */
    private ArrayList<ItemData> itemDataArrayList;
    /**
     * Taken from pageInfo.pageCount; optInt gives 0 when the key is missing.
     */
    private int pageCount;
    /**
     * Kept as the text from pageInfo.totalCounts and never parsed to a number.
     */
    private String totalCounts;

    public ArrayList<ItemData> getItemDataArrayList() {
        return itemDataArrayList;
    }

    public int getPageCount() {
        return pageCount;
    }

    public String getTotalCounts() {
        return totalCounts;
    }

    @Override
    protected void more(Context context, JSONObject jsonObject) throws Exception {
        super.more(context, jsonObject);

        // The list is recreated before the data check, so a response without data leaves an empty
        // list rather than the previous page's rows. pageCount and totalCounts are not reset in
        // that case and keep their earlier values.
        itemDataArrayList = new ArrayList<>();
        if (jsonObject.has("data")) {

            // 首页列表布局 0视频 1、2新闻 3专题
            JSONObject dataJson = jsonObject.getJSONObject("data");
            // getJSONArray throws when articleList is missing or is not an array, so the parse
            // fails instead of returning a partial list.
            JSONArray articleJsonArray = dataJson.getJSONArray("articleList");
            for (int i = 0; i < articleJsonArray.length(); i++) {
                ItemData itemData = new ItemData();
                JSONObject articleJson = articleJsonArray.getJSONObject(i);
                // A missing layoutType counts as 1, so such entries become NEWS_TYPE1 rows. A
                // value outside 0 to 3, say 5, matches no branch: the ItemData is still added,
                // with no item type and no payload set.
                int layoutType = articleJson.optInt("layoutType", 1);
                if (layoutType == 0) {
                    itemData.setItemType(ItemData.VIDEO_TYPE);
                    VideoData videoData = new VideoData();
                    videoData.setId(StrUtil.fromJsonStr(articleJson.optString("articleId")));
                    videoData.setEditorId(StrUtil.fromJsonStr((articleJson.optString("editorId"))));
                    videoData.setContent(StrUtil.fromJsonStr(articleJson.optString("articleTitle")));
                    // In this branch author is stored through setTitle, while articleTitle goes to
                    // setContent.
                    videoData.setTitle(StrUtil.fromJsonStr(articleJson.optString("author")));
                    videoData.setTime(StrUtil.fromJsonStr(articleJson.optString("createTime")));
                    // lookNum feeds both setNumber and setLookNum, here and in the other branches.
                    videoData.setNumber(StrUtil.fromJsonStr(articleJson.optString("lookNum")));
                    videoData.setPhotoUrl(StrUtil.fromJsonStr(articleJson.optString("articleImg")));
                    videoData.setLookNum(StrUtil.fromJsonStr(articleJson.optString("lookNum")));
                    videoData.setCommentsNumber(StrUtil.fromJsonStr(articleJson.optString("commentsNumber")));
                    videoData.setFeedback(StrUtil.fromJsonStr(articleJson.optString("feedback")));
                    itemData.setVideoData(videoData);
                } else if (layoutType == 1) {
                    itemData.setItemType(ItemData.NEWS_TYPE1);
                    NewsData newsData = new NewsData();
                    newsData.setId(StrUtil.fromJsonStr(articleJson.optString("articleId")));
                    newsData.setEditorId(StrUtil.fromJsonStr((articleJson.optString("editorId"))));
                    newsData.setContent(StrUtil.fromJsonStr(articleJson.optString("articleTitle")));
                    newsData.setUserName(StrUtil.fromJsonStr(articleJson.optString("author")));
                    newsData.setTime(StrUtil.fromJsonStr(articleJson.optString("createTime")));
                    newsData.setNumber(StrUtil.fromJsonStr(articleJson.optString("lookNum")));
                    newsData.setPhotoUrl(StrUtil.fromJsonStr(articleJson.optString("articleImg")));
                    newsData.setLookNum(StrUtil.fromJsonStr(articleJson.optString("lookNum")));
                    newsData.setCommentsNumber(StrUtil.fromJsonStr(articleJson.optString("commentsNumber")));
                    newsData.setFeedback(StrUtil.fromJsonStr(articleJson.optString("feedback")));
                    itemData.setNewsData(newsData);
                } else if (layoutType == 2) {
                    // Types 2 and 3 store the raw layoutType as the item type instead of a named
                    // constant, so the row kind equals the number sent by the server.
                    itemData.setItemType(layoutType);
                    NewsData newsData = new NewsData();
                    newsData.setId(StrUtil.fromJsonStr(articleJson.optString("articleId")));
                    newsData.setEditorId(StrUtil.fromJsonStr((articleJson.optString("editorId"))));
                    newsData.setContent(StrUtil.fromJsonStr(articleJson.optString("articleTitle")));
                    newsData.setUserName(StrUtil.fromJsonStr(articleJson.optString("author")));
                    newsData.setTime(StrUtil.fromJsonStr(articleJson.optString("createTime")));
                    newsData.setNumber(StrUtil.fromJsonStr(articleJson.optString("lookNum")));
                    newsData.setPhotoUrl(StrUtil.fromJsonStr(articleJson.optString("articleImg")));
                    newsData.setLookNum(StrUtil.fromJsonStr(articleJson.optString("lookNum")));
                    newsData.setCommentsNumber(StrUtil.fromJsonStr(articleJson.optString("commentsNumber")));
                    newsData.setFeedback(StrUtil.fromJsonStr(articleJson.optString("feedback")));
                    itemData.setNewsData(newsData);
                } else if (layoutType == 3) {
                    // The special branch fills the same fields as the news branches except
                    // feedback, which is not read for this layout.
                    itemData.setItemType(layoutType);
                    SpecialData specialData = new SpecialData();
                    specialData.setId(StrUtil.fromJsonStr(articleJson.optString("articleId")));
                    specialData.setEditorId(StrUtil.fromJsonStr((articleJson.optString("editorId"))));
                    specialData.setContent(StrUtil.fromJsonStr(articleJson.optString("articleTitle")));
                    specialData.setUserName(StrUtil.fromJsonStr(articleJson.optString("author")));
                    specialData.setTime(StrUtil.fromJsonStr(articleJson.optString("createTime")));
                    specialData.setNumber(StrUtil.fromJsonStr(articleJson.optString("lookNum")));
                    specialData.setPhotoUrl(StrUtil.fromJsonStr(articleJson.optString("articleImg")));
                    specialData.setLookNum(StrUtil.fromJsonStr(articleJson.optString("lookNum")));
                    specialData.setCommentsNumber(StrUtil.fromJsonStr(articleJson.optString("commentsNumber")));

                    // articleProject is optional; when absent the articleProjectId stays unset,
                    // and when present but not an object, getJSONObject throws.
                    if (articleJson.has("articleProject")) {
                        JSONObject articleProjectJson = articleJson.getJSONObject("articleProject");
                        specialData.setArticleProjectId(StrUtil.fromJsonStr(articleProjectJson.optString("articleProjectId")));
                    }

                    itemData.setSpecialData(specialData);
                }
                // The row is added whichever branch ran, or if none ran.
                itemDataArrayList.add(itemData);
            }

            // pageInfo is required whenever data is present. getJSONObject throws if it is
            // missing, after all rows have already been added to the list.
            JSONObject pageInfoJson = dataJson.getJSONObject("pageInfo");
            pageCount = pageInfoJson.optInt("pageCount");
            totalCounts = StrUtil.fromJsonStr(pageInfoJson.optString("totalCounts"));
        }
    }
}
