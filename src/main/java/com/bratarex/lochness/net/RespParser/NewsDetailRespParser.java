/*
 * Parses an article's detail into a NewsDetail: text fields are copied as strings and five integer
 * flags become booleans. more() always creates a fresh NewsDetail, so getNewsDetail returns a
 * non-null object once more() has run. If data was missing, that object's fields are simply left
 * unset.
 */
package com.bratarex.lochness.net.RespParser;

import android.content.Context;

import com.base.httplibrary.service.RespParser;
import com.base.httplibrary.utils.StrUtil;
import com.bratarex.lochness.basedata.NewsDetail;

import org.json.JSONObject;

public class NewsDetailRespParser extends RespParser {

    private NewsDetail newsDetail;

    public NewsDetail getNewsDetail() {
        return newsDetail;
    }

    @Override
    protected void more(Context context, JSONObject jsonObject) throws Exception {
        super.more(context, jsonObject);

        newsDetail = new NewsDetail();
        if (jsonObject.has("data")) {

            JSONObject dataJson = jsonObject.getJSONObject("data");
            newsDetail.setArticleId(StrUtil.fromJsonStr(dataJson.optString("articleId")));
            newsDetail.setArticleTitle(StrUtil.fromJsonStr(dataJson.optString("articleTitle")));
            newsDetail.setArticleSubtitle(StrUtil.fromJsonStr(dataJson.optString("articleSubtitle")));
            newsDetail.setArticleImg(StrUtil.fromJsonStr(dataJson.optString("articleImg")));
            newsDetail.setArticleContent(StrUtil.fromJsonStr(dataJson.optString("articleContent")));
            newsDetail.setArticleHideContent(StrUtil.fromJsonStr(dataJson.optString("articleHideContent")));

            newsDetail.setAuthorUid(StrUtil.fromJsonStr(dataJson.optString("authorUid")));
            newsDetail.setAuthorHeaderPic(StrUtil.fromJsonStr(dataJson.optString("authorHeaderPic")));
            newsDetail.setAuthorNickname(StrUtil.fromJsonStr(dataJson.optString("authorNickname")));

            newsDetail.setCreateTime(StrUtil.fromJsonStr(dataJson.optString("createTime")));
            newsDetail.setCollectId(StrUtil.fromJsonStr(dataJson.optString("collectId")));

            // isFocus and isCollect are true only for 1; a missing key reads as 0 and gives false.
            newsDetail.setIsFocus(dataJson.optInt("isFocus") == 1);
            newsDetail.setIsCollect(dataJson.optInt("isCollect") == 1);
            // The three permission flags work the other way: they are true for 0, so a missing key
            // (optInt default 0) also counts as true. Only a non-zero value, such as 1, gives
            // false.
            newsDetail.setCommentsPermissions(dataJson.optInt("commentsPermissions") == 0);
            newsDetail.setSharePermissions(dataJson.optInt("sharePermissions") == 0);
            newsDetail.setAuthorPermissions(dataJson.optInt("authorPermissions") == 0);


        }
    }
}
