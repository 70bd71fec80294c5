/*
 * Takes the collectId that the server returns when a favourite is created from the "data" object.
 * Without "data" the id stays null on a new parser, so callers need to check it before use.
 */
package com.bratarex.lochness.net.RespParser;

import android.content.Context;

import com.base.httplibrary.service.RespParser;
import com.base.httplibrary.utils.StrUtil;

import org.json.JSONObject;

/*
 * 创建收藏相关信息的解析类
 */

public class CreateCollectRespParser extends RespParser {
    private String collectId;// 收藏唯一凭证

    public String getCollectId() {
        return collectId;
    }

    @Override
    protected void more(Context context, JSONObject respObj) throws Exception {
        super.more(context, respObj);
        if(respObj.has("data")) {
            JSONObject data = respObj.getJSONObject("data");
            collectId = StrUtil.fromJsonStr(data.optString("collectId"));
        }
    }
}
