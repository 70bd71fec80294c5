/*
 * Turns a followed-authors response into an AuthorData list, one entry per element of
 * data.userList, each filled from four string keys. The list is rebuilt on every parse. A response
 * without "data" therefore gives an empty list, not null.
 */
package com.bratarex.lochness.net.RespParser;

import android.content.Context;

import com.base.httplibrary.service.RespParser;
import com.base.httplibrary.utils.StrUtil;
import com.bratarex.lochness.basedata.AuthorData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttentionAuthorRespParser extends RespParser {
    private ArrayList<AuthorData> authorDataArrayList;

    public ArrayList<AuthorData> getAuthorDataArrayList() {
        return authorDataArrayList;
    }


    @Override
    protected void more(Context context, JSONObject respObj) throws Exception {
        super.more(context, respObj);
        authorDataArrayList = new ArrayList<>();

        if (respObj.has("data")) {
            JSONObject data = respObj.getJSONObject("data");
            // getJSONArray throws if "data" has no "userList" array, unlike the optString reads
            // below, so a malformed body fails the whole parse and no partial list is kept.
            JSONArray ja = data.getJSONArray("userList");

            for (int i = 0; i < ja.length(); i++) {
                AuthorData authorData = new AuthorData();

                JSONObject jo = ja.getJSONObject(i);

                authorData.setAuthorUid(StrUtil.fromJsonStr(jo.optString("authorUid")));
                authorData.setFocusNumber(StrUtil.fromJsonStr(jo.optString("focusNumber")));
                authorData.setAuthorNickname(StrUtil.fromJsonStr(jo.optString("authorNickname")));
                authorData.setAuthorHeaderPic(StrUtil.fromJsonStr(jo.optString("authorHeaderPic")));

                authorDataArrayList.add(authorData);
            }
        }
    }

}
