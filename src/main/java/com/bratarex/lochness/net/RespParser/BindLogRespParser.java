/*
 * Handles a bind-login response. Besides keeping the is_bind_phone value, it writes the returned
 * token and uid into the static GlobalData fields, so any code that reads those statics after the
 * parse sees the new values.
 */
package com.bratarex.lochness.net.RespParser;

import android.content.Context;

import com.base.httplibrary.service.RespParser;
import com.base.httplibrary.utils.StrUtil;
import com.bratarex.lochness.GlobalData;

import org.json.JSONObject;

/*
 绑定登录相关信息的解析类
 */

public class BindLogRespParser extends RespParser {
    private String bindLog;// 是否绑定手机号（is_bind_phone）

    public String getBindLog() {
        return bindLog;
    }

    @Override
    protected void more(Context context, JSONObject respObj) throws Exception {
        super.more(context, respObj);
        if(respObj.has("data")) {
            JSONObject data = respObj.getJSONObject("data");

            // These global writes happen only when "data" exists. Otherwise the previous token and
            // user id stay unchanged.
            GlobalData.sTokenId = StrUtil.fromJsonStr(data.optString("token"));
            GlobalData.sUserId = StrUtil.fromJsonStr(data.optString("uid"));
            bindLog = StrUtil.fromJsonStr(data.optString("is_bind_phone"));
        }
    }
}
