/*
 * Parses a special topic page: its article rows, its paging info and the topic's own header.
 * more() recreates the row list and turns each data.articleList entry into a NEWS_TYPE2 ItemData.
 * It then reads data.pageInfo and the optional articleProjectInfo, storing the latter both in two
 * standalone strings and in a SpecialData. Callers read everything through the getters after
 * more() returns.
 */
package com.bratarex.lochness.net.RespParser;

import android.content.Context;

import com.base.httplibrary.service.RespParser;
import com.base.httplibrary.utils.StrUtil;
import com.bratarex.lochness.basedata.ItemData;
import com.bratarex.lochness.basedata.NewsData;
import com.bratarex.lochness.basedata.SpecialData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecialListRespParser extends RespParser {

    /**
     * Every row here is NEWS_TYPE2, and no layoutType is read from the entries.
     */
    private ArrayList<ItemData> itemDataArrayList;
    private int pageCount;
    private String totalCounts;
    /**
     * Holds the same value that also goes into specialData's photo URL.
     */
    private String articleProjectPic;
    /**
     * Holds the same value that also goes into specialData's content.
     */
    private String articleProjectContent;

    /**
     * 专题信息
     */
    private SpecialData specialData;

    public ArrayList<ItemData> getItemDataArrayList() {
        return itemDataArrayList;
    }

    public int getPageCount() {
        return pageCount;
    }

    public String getTotalCounts() {
        return totalCounts;
    }

    public String getArticleProjectPic() {
        return articleProjectPic;
    }

    public String getArticleProjectContent() {
        return articleProjectContent;
    }

    public SpecialData getSpecialData() {
        return specialData;
    }

    @Override
    protected void more(Context context, JSONObject jsonObject) throws Exception {
        super.more(context, jsonObject);

        // Only the list is reset before the data check; pageCount, totalCounts and the topic
        // fields are not, so without data they keep their earlier values.
        itemDataArrayList = new ArrayList<>();
        if (jsonObject.has("data")) {
            JSONObject dataJson = jsonObject.getJSONObject("data");
            // articleList is required; getJSONArray throws when it is missing.
            JSONArray articleJsonArray = dataJson.getJSONArray("articleList");
            for (int i = 0; i < articleJsonArray.length(); i++) {
                ItemData itemData = new ItemData();
                JSONObject articleJson = articleJsonArray.getJSONObject(i);

                itemData.setItemType(ItemData.NEWS_TYPE2);
                NewsData newsData = new NewsData();

                // Only six fields are copied, so editorId, number, commentsNumber and feedback
                // stay unset on these rows.
                newsData.setId(StrUtil.fromJsonStr(articleJson.optString("articleId")));
                newsData.setContent(StrUtil.fromJsonStr(articleJson.optString("articleTitle")));
                newsData.setUserName(StrUtil.fromJsonStr(articleJson.optString("author")));
                newsData.setTime(StrUtil.fromJsonStr(articleJson.optString("createTime")));
                newsData.setLookNum(StrUtil.fromJsonStr(articleJson.optString("lookNum")));
                newsData.setPhotoUrl(StrUtil.fromJsonStr(articleJson.optString("articleImg")));

                itemData.setNewsData(newsData);


                itemDataArrayList.add(itemData);
            }

            // pageInfo is required too; getJSONObject throws if it is absent.
            JSONObject pageInfoJson = dataJson.getJSONObject("pageInfo");
            pageCount = pageInfoJson.optInt("pageCount");
            totalCounts = StrUtil.fromJsonStr(pageInfoJson.optString("totalCounts"));

            // articleProjectInfo is optional; without it the fields stay unset.
            if (dataJson.has("articleProjectInfo")) {
                JSONObject projectInfoJson = dataJson.getJSONObject("articleProjectInfo");
                articleProjectPic = StrUtil.fromJsonStr(projectInfoJson.optString("articleProjectPic"));
                articleProjectContent = StrUtil.fromJsonStr(projectInfoJson.optString("articleProjectContent"));
            }

            // 专题信息
            JSONObject articleProjectJson = dataJson.has("articleProjectInfo")
                    ? dataJson.getJSONObject("articleProjectInfo") : new JSONObject();
            // A missing articleProjectInfo reads as an empty object, so specialData is never null
            // after a successful parse with data.
            specialData = new SpecialData();
            specialData.setArticleProjectId(StrUtil.fromJsonStr(articleProjectJson.optString("articleProjectId")));
            specialData.setPhotoUrl(StrUtil.fromJsonStr(articleProjectJson.optString("articleProjectPic")));
            specialData.setContent(StrUtil.fromJsonStr(articleProjectJson.optString("articleProjectContent")));
            // isCollect is true only when the value is 1; a missing key, including the
            // empty-object case, reads as 0 and gives false.
            specialData.setIsCollect((articleProjectJson.optInt("isCollect") == 1));
            specialData.setCollectId(StrUtil.fromJsonStr(articleProjectJson.optString("collectId")));
        }
    }
}
