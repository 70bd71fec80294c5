/*
 * Parses the user profile into a new UserInfo and, as a side effect, stores the uid in
 * GlobalData.sUserId. more() always replaces userInfo, so getUserInfo is non-null after more().
 * Every value, including the counts and the is_wxuser flag, is kept as a string.
 */
package com.bratarex.lochness.net.RespParser;

import android.content.Context;

import com.base.httplibrary.basedata.UserInfo;
import com.base.httplibrary.service.RespParser;
import com.base.httplibrary.utils.StrUtil;
import com.bratarex.lochness.GlobalData;

import org.json.JSONObject;

public class UserInfoRespParser extends RespParser {

    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    protected void more(Context context, JSONObject jsonObject) throws Exception {
        super.more(context, jsonObject);

        userInfo = new UserInfo();
        if (jsonObject.has("data")) {
            JSONObject dataJson = jsonObject.getJSONObject("data");
            // The global and userInfo get the same uid from the same key; without data the global
            // is left unchanged.
            GlobalData.sUserId = StrUtil.fromJsonStr(dataJson.optString("uid"));
            userInfo.setId(StrUtil.fromJsonStr(dataJson.optString("uid")));
            userInfo.setPhotoUrl(StrUtil.fromJsonStr(dataJson.optString("header_pic")));
            userInfo.setNick(StrUtil.fromJsonStr(dataJson.optString("nickname")));
            userInfo.setPhone(StrUtil.fromJsonStr(dataJson.optString("phone")));
            // The job value is read from the key "jop".
            userInfo.setJob(StrUtil.fromJsonStr(dataJson.optString("jop")));
            userInfo.setSex(StrUtil.fromJsonStr(dataJson.optString("sex")));
            userInfo.setBirthday(StrUtil.fromJsonStr(dataJson.optString("birthday")));
            userInfo.setAddress(StrUtil.fromJsonStr(dataJson.optString("address")));
            userInfo.setFocusNumber(StrUtil.fromJsonStr(dataJson.optString("focusNumber")));
            userInfo.setFunNumber(StrUtil.fromJsonStr(dataJson.optString("funNumber")));

            // 是否是微信用户
            userInfo.setIs_wxuser(StrUtil.fromJsonStr(dataJson.optString("is_wxuser")));
        }

    }
}
