/*
 * Takes the URL of an uploaded image from data.file_image_url and exposes it as photoUrl. Without
 * data, the field is left as it was, which is null on a fresh parser.
 */
package com.bratarex.lochness.net.RespParser;

import android.content.Context;

import com.base.httplibrary.service.RespParser;
import com.base.httplibrary.utils.StrUtil;

import org.json.JSONObject;

public class UploadImageRespParser extends RespParser {

    private String photoUrl;

    public String getPhotoUrl() {
        return photoUrl;
    }

    @Override
    protected void more(Context context, JSONObject jsonObject) throws Exception {
        super.more(context, jsonObject);

        if (jsonObject.has("data")) {
            JSONObject dataJson = jsonObject.getJSONObject("data");
            photoUrl = StrUtil.fromJsonStr(dataJson.optString("file_image_url"));
        }
    }
}
