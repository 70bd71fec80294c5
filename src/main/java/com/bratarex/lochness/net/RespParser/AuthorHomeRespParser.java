/*
 * Parses an author's home page. Profile values (avatar, signature, follower count, new-comment
 * count, follow flag) come from the "data" object. Each entry of data.articleList becomes an
 * ItemData that wraps a VideoData, NewsData or SpecialData, chosen by its layoutType. All four
 * branches read the same article keys; they differ in the wrapper type, the setter that receives
 * "author", and the project id that only topic entries read. The item list is rebuilt on every
 * parse, so it is empty, not null, when "data" is missing.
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

/*
 * 新闻作者主页相关信息的解析类
 */

public class AuthorHomeRespParser extends RespParser {
    /**
     * Holds one entry per articleList element, in server order. An entry is added even when its
     * layoutType matches none of the branches.
     */
    private ArrayList<ItemData> itemDataArrayList;//  itemType；  0：video ， 1：图文，2：长新闻，3：专题

    private String header_pic;
    private String signature;
    private String addCount;// 新增议论数
    private String funNumber;// 粉丝数量
    private boolean isFocus;// 是否关注该头条号
    private  boolean isCollect;// 是否收藏

    public ArrayList<ItemData> getItemDataArrayList() {
        return itemDataArrayList;
    }

    public String getHeader_pic() {
        return header_pic;
    }

    public String getSignature() {
        return signature;
    }

    public String getAddCount() {
        return addCount;
    }

    public String getFunNumber() {
        return funNumber;
    }

    public boolean isFocus() {
        return isFocus;
    }

    public boolean isCollect() {
        return isCollect;
    }

    @Override
    protected void more(Context context, JSONObject respObj) throws Exception {
        super.more(context, respObj);
        itemDataArrayList = new ArrayList<>();

        if(respObj.has("data")) {
            JSONObject data = respObj.getJSONObject("data");

            // optInt returns 0 for a missing flag, so only an explicit 1 counts as followed.
            // Values 0, 2 or a missing key all give false.
            isFocus = data.optInt("isFocus") == 1;
            header_pic = StrUtil.fromJsonStr(data.optString("header_pic"));
            signature = StrUtil.fromJsonStr(data.optString("signature"));
            funNumber = StrUtil.fromJsonStr(data.optString("funNumber"));
            addCount = StrUtil.fromJsonStr(data.optString("addCount"));

            // Unlike the profile reads above, a missing articleList throws here. The parse then
            // aborts with the profile fields already set.
            JSONArray ja = data.getJSONArray("articleList");
            for (int i=0; i < ja.length(); i++) {
                ItemData itemData = new ItemData();
                JSONObject jo = ja.getJSONObject(i);
                // A missing or non-numeric layoutType defaults to 1, so such an entry is parsed as
                // picture-and-text news.
                int itemType = jo.optInt("layoutType", 1);
                // itemType 0：video ， 1：图文，2：长新闻，3：专题

                if(itemType == 0) {       // video
                    // In video items the author goes to setTitle and the article title to
                    // setContent, while the news and topic branches use setUserName for the
                    // author. lookNum feeds both setNumber and setLookNum.
                    itemData.setItemType(ItemData.VIDEO_TYPE);
                    VideoData videoData = new VideoData();
                    videoData.setId(StrUtil.fromJsonStr(jo.optString("articleId")));
                    videoData.setEditorId(StrUtil.fromJsonStr(jo.optString("editorId")));
                    videoData.setContent(StrUtil.fromJsonStr(jo.optString("articleTitle")));
                    videoData.setTitle(StrUtil.fromJsonStr(jo.optString("author")));
                    videoData.setTime(StrUtil.fromJsonStr(jo.optString("createTime")));
                    videoData.setNumber(StrUtil.fromJsonStr(jo.optString("lookNum")));
                    videoData.setPhotoUrl(StrUtil.fromJsonStr(jo.optString("articleImg")));
                    videoData.setLookNum(StrUtil.fromJsonStr(jo.optString("lookNum")));
                    videoData.setCommentsNumber(StrUtil.fromJsonStr(jo.optString("commentsNumber")));

                    itemData.setVideoData(videoData);
                } else  if(itemType == 1) {   // 图文
                    itemData.setItemType(ItemData.NEWS_TYPE1);
                    NewsData newsData = new NewsData();
                    newsData.setId(StrUtil.fromJsonStr(jo.optString("articleId")));
                    newsData.setEditorId(StrUtil.fromJsonStr(jo.optString("editorId")));
                    newsData.setContent(StrUtil.fromJsonStr(jo.optString("articleTitle")));
                    newsData.setUserName(StrUtil.fromJsonStr(jo.optString("author")));
                    newsData.setTime(StrUtil.fromJsonStr(jo.optString("createTime")));
                    newsData.setNumber(StrUtil.fromJsonStr(jo.optString("lookNum")));
                    newsData.setPhotoUrl(StrUtil.fromJsonStr(jo.optString("articleImg")));
                    newsData.setLookNum(StrUtil.fromJsonStr(jo.optString("lookNum")));
                    newsData.setCommentsNumber(StrUtil.fromJsonStr(jo.optString("commentsNumber")));

                    itemData.setNewsData(newsData);
                } else if(itemType == 2) {     // 长新闻
                    // This branch and the topic branch store the raw layoutType value (2 here, 3
                    // below) as the item type. The first two branches use ItemData constants.
                    itemData.setItemType(itemType);
                    NewsData newsData = new NewsData();
                    newsData.setId(StrUtil.fromJsonStr(jo.optString("articleId")));
                    newsData.setEditorId(StrUtil.fromJsonStr(jo.optString("editorId")));
                    newsData.setContent(StrUtil.fromJsonStr(jo.optString("articleTitle")));
                    newsData.setUserName(StrUtil.fromJsonStr(jo.optString("author")));
                    newsData.setTime(StrUtil.fromJsonStr(jo.optString("createTime")));
                    newsData.setNumber(StrUtil.fromJsonStr(jo.optString("lookNum")));
                    newsData.setPhotoUrl(StrUtil.fromJsonStr(jo.optString("articleImg")));
                    newsData.setLookNum(StrUtil.fromJsonStr(jo.optString("lookNum")));
                    newsData.setCommentsNumber(StrUtil.fromJsonStr(jo.optString("commentsNumber")));

                    itemData.setNewsData(newsData);
                } else if(itemType == 3) {    // 专题
                    itemData.setItemType(itemType);
                    SpecialData specialData = new SpecialData();
                    specialData.setId(StrUtil.fromJsonStr(jo.optString("articleId")));
                    specialData.setEditorId(StrUtil.fromJsonStr(jo.optString("editorId")));
                    specialData.setContent(StrUtil.fromJsonStr(jo.optString("articleTitle")));
                    specialData.setUserName(StrUtil.fromJsonStr(jo.optString("author")));
                    specialData.setTime(StrUtil.fromJsonStr(jo.optString("createTime")));
                    specialData.setNumber(StrUtil.fromJsonStr(jo.optString("lookNum")));
                    specialData.setPhotoUrl(StrUtil.fromJsonStr(jo.optString("articleImg")));
                    specialData.setLookNum(StrUtil.fromJsonStr(jo.optString("lookNum")));
                    specialData.setCommentsNumber(StrUtil.fromJsonStr(jo.optString("commentsNumber")));
                    // articleProject is optional. When it is present it must be an object, or
                    // getJSONObject throws, and only its articleProjectId is kept. When it is
                    // absent, no project id is set on the SpecialData.
                    if(jo.has("articleProject")) {
                        specialData.setArticleProjectId(StrUtil.fromJsonStr(jo.getJSONObject("articleProject").optString("articleProjectId")));
                    }

                    itemData.setSpecialData(specialData);
                }

                // If layoutType is none of 0 to 3, an ItemData on which no setter was called here
                // is still appended.
                itemDataArrayList.add(itemData);
            }
        }
    }

}
