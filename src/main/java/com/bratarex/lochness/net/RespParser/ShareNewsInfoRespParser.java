/*
 * Reads the share link, icon, text and title of a news item from the data object into four string
 * fields exposed by getters.
 */
package com.bratarex.lochness.net.RespParser;

import android.content.Context;

import com.base.httplibrary.service.RespParser;
import com.base.httplibrary.utils.StrUtil;

import org.json.JSONObject;

public class ShareNewsInfoRespParser extends RespParser {

    private String shareUrl;
    private String shareIcon;
    private String shareContent;
    private String shareTitle;

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    @Override
    protected void more(Context context, JSONObject jsonObject) throws Exception {
        super.more(context, jsonObject);

        // Nothing is reset when data is absent, so the four fields keep their previous values,
        // which are null on a new parser.
        if (jsonObject.has("data")) {
            JSONObject dataJson = jsonObject.getJSONObject("data");
            shareUrl = StrUtil.fromJsonStr(dataJson.optString("shareUrl"));
            shareIcon = StrUtil.fromJsonStr(dataJson.optString("shareIcon"));
            shareContent = StrUtil.fromJsonStr(dataJson.optString("shareContent"));
            shareTitle = StrUtil.fromJsonStr(dataJson.optString("shareTitle"));
        }
    }
}
