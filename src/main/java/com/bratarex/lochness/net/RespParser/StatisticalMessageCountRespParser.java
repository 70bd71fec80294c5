/*
 * Reads data.countNumber into an int. optInt yields 0 when the key is missing, and without data
 * the field keeps its previous value.
 */
package com.bratarex.lochness.net.RespParser;

import android.content.Context;

import com.base.httplibrary.service.RespParser;

import org.json.JSONObject;

public class StatisticalMessageCountRespParser extends RespParser {

    private int countNumber;

    public int getCountNumber() {
        return countNumber;
    }

    @Override
    protected void more(Context context, JSONObject jsonObject) throws Exception {
        super.more(context, jsonObject);

        if (jsonObject.has("data")) {
            JSONObject dataJson = jsonObject.getJSONObject("data");
            countNumber = dataJson.optInt("countNumber");
        }
    }
}
