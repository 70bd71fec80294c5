/*
 * Builds the list of followed topics from a response whose "data" is itself a JSON array, turning
 * each element into a SubscribeData. Server keys such as topic_name, topic_pic, img and
 * topicNumber are mapped onto the title, photo, cover and subscribe-count setters. The list is
 * replaced on each parse and stays empty when "data" is missing.
 */
package com.bratarex.lochness.net.RespParser;

import android.content.Context;

import com.base.httplibrary.service.RespParser;
import com.base.httplibrary.utils.StrUtil;
import com.bratarex.lochness.basedata.SubscribeData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 关注的专题相关信息的解析类
 */

public class AttentionRespParser extends RespParser {
    private ArrayList<SubscribeData> subscribeDataArrayList;

    public ArrayList<SubscribeData> getSubscribeDataArrayList() {
        return subscribeDataArrayList;
    }


    @Override
    protected void more(Context context, JSONObject respObj) throws Exception {
        super.more(context, respObj);
        subscribeDataArrayList = new ArrayList<>();

        if(respObj.has("data")) {
            // Here "data" must be an array. If the server sends an object instead, getJSONArray
            // throws and the parse fails.
            JSONArray ja = respObj.getJSONArray("data");

            for (int i=0; i < ja.length(); i++) {
                SubscribeData subscribeData = new SubscribeData();
                JSONObject jo = ja.getJSONObject(i);

                subscribeData.setId(StrUtil.fromJsonStr(jo.optString("id")));
                subscribeData.setTitle(StrUtil.fromJsonStr(jo.optString("topic_name")));
                subscribeData.setPhotoUrl(StrUtil.fromJsonStr(jo.optString("topic_pic")));
                subscribeData.setCoverUrl(StrUtil.fromJsonStr(jo.optString("img")));
                subscribeData.setCoverBigUrl(StrUtil.fromJsonStr(jo.optString("img_big")));
                subscribeData.setArticleNumber(StrUtil.fromJsonStr(jo.optString("articleNumber")));
                subscribeData.setSubscribeNumber(StrUtil.fromJsonStr(jo.optString("topicNumber")));

                // optInt gives 0 when isTopic is missing or not numeric, so any nonzero value
                // marks the topic as subscribed. For example, isTopic 2 also gives true.
                subscribeData.setSubscribe(jo.optInt("isTopic") == 0 ? false : true);

                subscribeDataArrayList.add(subscribeData);
            }
        }
    }
}
