/*
 * Stores the login session: token, uid and user_role from data go into the static GlobalData
 * fields, and this parser keeps no state of its own.
 */
package com.bratarex.lochness.net.RespParser;

import android.content.Context;

import com.base.httplibrary.service.RespParser;
import com.base.httplibrary.utils.StrUtil;
import com.bratarex.lochness.GlobalData;

import org.json.JSONObject;

public class LoginRespParser extends RespParser {

    @Override
    protected void more(Context context, JSONObject jsonObject) throws Exception {
        super.more(context, jsonObject);
        // Without data none of the three globals is touched, so earlier values remain.
        if (jsonObject.has("data")) {
            JSONObject dataJson = jsonObject.getJSONObject("data");
            GlobalData.sTokenId = StrUtil.fromJsonStr(dataJson.optString("token"));
            GlobalData.sUserId = StrUtil.fromJsonStr(dataJson.optString("uid"));
            GlobalData.sUserRole = StrUtil.fromJsonStr(dataJson.optString("user_role"));
        }
    }
}
