/*
 * Parses the list of article projects into HorizontalData entries, one per element of
 * data.articleProjectList, in response order. more() recreates the list on each call and copies
 * seven string fields per item, and callers read it through getHorizontalDataArrayList.
 */
package com.bratarex.lochness.net.RespParser;

import android.content.Context;

import com.base.httplibrary.service.RespParser;
import com.base.httplibrary.utils.StrUtil;
import com.bratarex.lochness.basedata.HorizontalData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsCategoryRespParser extends RespParser {

    private ArrayList<HorizontalData> horizontalDataArrayList;

    public ArrayList<HorizontalData> getHorizontalDataArrayList() {
        return horizontalDataArrayList;
    }

    @Override
    protected void more(Context context, JSONObject jsonObject) throws Exception {
        super.more(context, jsonObject);

        // The list is created before the data check, so a response without data yields an empty
        // list.
        horizontalDataArrayList = new ArrayList<>();

        if (jsonObject.has("data")) {
            JSONObject dataJsonObject = jsonObject.getJSONObject("data");
            // getJSONArray throws if articleProjectList is absent, which fails the whole parse.
            JSONArray jsonArray = dataJsonObject.getJSONArray("articleProjectList");
            for (int i = 0; i < jsonArray.length(); i++) {
                HorizontalData horizontalData = new HorizontalData();
                JSONObject itemJsonObject = jsonArray.getJSONObject(i);
                // isIndex stays a string; no flag conversion happens here.
                horizontalData.setIsIndex(StrUtil.fromJsonStr(itemJsonObject.optString("isIndex")));
                horizontalData.setArticleId(StrUtil.fromJsonStr(itemJsonObject.optString("articleId")));
                horizontalData.setArticleTitle(StrUtil.fromJsonStr(itemJsonObject.optString("articleTitle")));
                horizontalData.setAuthor(StrUtil.fromJsonStr(itemJsonObject.optString("author")));
                horizontalData.setCreateTime(StrUtil.fromJsonStr(itemJsonObject.optString("createTime")));
                horizontalData.setLookNum(StrUtil.fromJsonStr(itemJsonObject.optString("lookNum")));
                horizontalData.setArticleImg(StrUtil.fromJsonStr(itemJsonObject.optString("articleImg")));

                horizontalDataArrayList.add(horizontalData);
            }
        }
    }
}
