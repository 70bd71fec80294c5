/*
 * Flattens a three-level job classification tree into three parallel lists: first-level names, the
 * second-level names under each first-level entry, and the third-level names under each
 * second-level entry. The lists are filled in lockstep. Index i in the first list lines up with
 * index i in the other two, and position k inside the second list's entry i lines up with position
 * k inside the third list's entry i.
 */
package com.bratarex.lochness.net.RespParser;

import android.content.Context;

import com.base.httplibrary.service.RespParser;
import com.base.httplibrary.utils.StrUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 职业分类相关信息的解析类
 */

public class ClassificationRespParser extends RespParser {
    private ArrayList<String> mJob1Items;
    private ArrayList<ArrayList<String>> mJob2Items;
    /**
     * mJob3Items.get(i).get(k) holds the third-level names under second-level entry k of
     * first-level entry i.
     */
    private ArrayList<ArrayList<ArrayList<String>>> mJob3Items;

    public ArrayList<String> getJob1Items() {
        return mJob1Items;
    }

    public ArrayList<ArrayList<String>> getJob2Items() {
        return mJob2Items;
    }

    public ArrayList<ArrayList<ArrayList<String>>> getJob3Items() {
        return mJob3Items;
    }

    @Override
    protected void more(Context context, JSONObject respObj) throws Exception {
        super.more(context, respObj);

        // All three lists are reset together, so their indices stay aligned when more runs again.
        mJob1Items = new ArrayList<>();
        mJob2Items = new ArrayList<>();
        mJob3Items = new ArrayList<>();

        if(respObj.has("data")) {
            JSONObject data = respObj.getJSONObject("data");
            JSONArray ja = data.getJSONArray("Classification");

            for(int i=0; i<ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);
                mJob1Items.add(StrUtil.fromJsonStr(jo.optString("classificationName")));

                // The second level is required. A first-level node without its own
                // "Classification" array makes getJSONArray throw.
                JSONArray ja2 = jo.getJSONArray("Classification");
                ArrayList<String> job2 = new ArrayList<>();
                ArrayList<ArrayList<String>> job3 = new ArrayList<>();
                for(int k=0; k<ja2.length(); k++) {
                    JSONObject jo2 = ja2.getJSONObject(k);
                    job2.add(StrUtil.fromJsonStr(jo2.optString("classificationName")));

                    ArrayList<String> dataThird = new ArrayList<>();
                    // The third level is optional. When a second-level node has no
                    // "Classification" key, a single "其他" (other) entry is added, so that node
                    // still gets one third-level choice.
                    if(jo2.has("Classification")) {
                        JSONArray ja3 = jo2.getJSONArray("Classification");
                        for (int m = 0; m < ja3.length(); m++) {
                            JSONObject jo3 = ja3.getJSONObject(m);
                            dataThird.add(StrUtil.fromJsonStr(jo3.optString("classificationName")));
                        }
                    } else {
                        dataThird.add("其他");
                    }

                    job3.add(dataThird);
                }

                mJob2Items.add(job2);
                mJob3Items.add(job3);
            }
        }
    }
}
