/*
 * Reads the about-us texts from a response: after the base class's more step runs, the
 * customer-service, privacy, user-agreement and about-us fields are copied from the "data" object
 * through StrUtil.fromJsonStr, and the getters return them. Read the getters only after parsing.
 * If there is no "data" key, the fields keep their previous values, which are null on a new
 * instance.
 */
package com.bratarex.lochness.net.RespParser;

import android.content.Context;

import com.base.httplibrary.service.RespParser;
import com.base.httplibrary.utils.StrUtil;

import org.json.JSONObject;

/*
  关于我们相关信息的解析类
 */
public class AboutRespParser extends RespParser {
    private String customerInfo;// 客服信息
    private String privacyInfo; // 隐私条款
    private String userAgreementInfo;// 用户协议
    private String aboutInfo;// 关于我们

    public String getCustomerInfo() {
        return customerInfo;
    }

    public String getPrivacyInfo() {
        return privacyInfo;
    }

    public String getUserAgreementInfo() {
        return userAgreementInfo;
    }

    public String getAboutInfo() {
        return aboutInfo;
    }

    @Override
    protected void more(Context context, JSONObject respObj) throws Exception {
        super.more(context, respObj);
        if(respObj.has("data")) {
            JSONObject data = respObj.getJSONObject("data");

            // optString gives an empty string instead of throwing when a key is missing, so one
            // absent text does not stop the others from being read.
            customerInfo = StrUtil.fromJsonStr(data.optString("customerInfo"));
            privacyInfo = StrUtil.fromJsonStr(data.optString("privacyInfo"));
            userAgreementInfo = StrUtil.fromJsonStr(data.optString("userAgreementInfo"));
            aboutInfo = StrUtil.fromJsonStr(data.optString("aboutInfo"));
        }
    }
}
