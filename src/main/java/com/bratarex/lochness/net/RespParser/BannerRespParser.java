/*
 * Converts a carousel response, where "data" is a JSON array, into BannerInfo objects kept in
 * server order. Each banner gets its id, image address, link address, banner type, and the article
 * or article-project id it may point to. The list is rebuilt on each parse and stays empty when
 * "data" is missing.
 */
package com.bratarex.lochness.net.RespParser;

import android.content.Context;

import com.base.httplibrary.service.RespParser;
import com.base.httplibrary.utils.StrUtil;
import com.base.myandroidlibrary.basedata.BannerInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/*
   轮播图相关信息的解析类
 */

public class BannerRespParser extends RespParser {
    private ArrayList<BannerInfo> bannerInfos;

    public ArrayList<BannerInfo> getBannerInfos() {
        return bannerInfos;
    }

    @Override
    protected void more(Context context, JSONObject respObj) throws Exception {
        super.more(context, respObj);
        bannerInfos = new ArrayList<>();

        if(respObj.has("data")) {
            JSONArray ja = respObj.getJSONArray("data");

            for(int i=0; i < ja.length(); i++) {
                BannerInfo banner = new BannerInfo();
                JSONObject jo = ja.getJSONObject(i);

                banner.setId(StrUtil.fromJsonStr(jo.optString("id")));
                banner.setPhotoUrl(StrUtil.fromJsonStr(jo.optString("pic")));
                // pic_url is stored through setUrl as the banner's link, while pic goes to
                // setPhotoUrl as the image.
                banner.setUrl(StrUtil.fromJsonStr(jo.optString("pic_url")));
                banner.setBannertypes(StrUtil.fromJsonStr(jo.optString("bannertypes")));
                banner.setArticleId(StrUtil.fromJsonStr(jo.optString("articleId")));
                banner.setArticleProjectId(StrUtil.fromJsonStr(jo.optString("articleProjectId")));

                bannerInfos.add(banner);
            }
        }
    }
}
