/*
 * Holds process-wide login state and settings in static fields, plus two nested holders: Config
 * for the server address and SystemData for values kept in SharedPreferences. The static fields
 * stay at their defaults until something assigns them; the id, token and role strings start as
 * empty strings, the objects and lists as null. SystemData reads return fixed defaults when
 * nothing was saved. Writes use apply, which updates the in-memory preferences at once and writes
 * them to disk in the background.
 */
package com.bratarex.lochness;

import android.content.Context;
import android.content.SharedPreferences;

import com.base.httplibrary.basedata.UserInfo;
import com.bratarex.lochness.basedata.SubscribeData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * App-wide state. MyApplication fills it at start; sSystemData keeps its values across starts.
 */
public class GlobalData {
    /**
     * Nothing in this class ties this flag to sTokenId, so the code that assigns them must keep
     * the two in step.
     */
    public static boolean sLogin;
    public static String sUserId = "";
    public static String sTokenId = "";
    public static String sUserRole = "";
    public static UserInfo sUserInfo;
    public static ArrayList<SubscribeData> sAttentionArrayList;
    public static Config sConfig;
    public static SystemData sSystemData;

    public static class Config {
        private final String serverUrl;

        public Config(String serverUrl) {
            this.serverUrl = serverUrl;
        }

        public String getServerUrl() {
            return serverUrl;
        }
    }

    /** Values saved in SharedPreferences. */
    public static class SystemData {
        /**
         * Every SystemData instance opens the same private file, system_data, so they all read and
         * write the same values.
         */
        private final SharedPreferences mPrefs;

        public SystemData(Context context) {
            mPrefs = context.getSharedPreferences("system_data", Context.MODE_PRIVATE);
        }

        /**
         * Defaults to true, so an install with nothing saved counts as a first start.
         */
        public boolean getFirstStartApp() {
            return mPrefs.getBoolean("firstStartApp", true);
        }

        public void setFirstStartApp(boolean firstStartApp) {
            mPrefs.edit().putBoolean("firstStartApp", firstStartApp).apply();
        }

        /**
         * An absent key yields an empty string rather than null, which is also how a logged-out
         * token reads.
         */
        public String getTokenID() {
            return mPrefs.getString("tokenId", "");
        }

        public void setTokenID(String tokenId) {
            mPrefs.edit().putString("tokenId", tokenId).apply();
        }

        public String getUid() {
            return mPrefs.getString("uid", "");
        }

        public void setUid(String uid) {
            mPrefs.edit().putString("uid", uid).apply();
        }

        public void setRegId(String regId) {
            mPrefs.edit().putString("regId", regId).apply();
        }

        /** Ids of the tabs in the user's order, comma-separated; "" when never arranged. */
        public String getSubscribeId() {
            return mPrefs.getString("subscribeId", "");
        }

        public void setSubscribeId(String subscribeId) {
            mPrefs.edit().putString("subscribeId", subscribeId).apply();
        }

        /**
         * Rebuilds the list from the JSON array stored under subscribeData; an absent key reads as
         * "[]" and gives an empty list. The opt getters turn a missing field into "" or false
         * instead of failing. A malformed array string gives an empty list, and an entry that is
         * not an object stops the loop while keeping the items parsed before it.
         */
        public ArrayList<SubscribeData> getSubscribeData() {
            ArrayList<SubscribeData> list = new ArrayList<>();
            try {
                JSONArray ja = new JSONArray(mPrefs.getString("subscribeData", "[]"));
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo = ja.getJSONObject(i);
                    SubscribeData data = new SubscribeData();
                    data.setId(jo.optString("id"));
                    data.setTitle(jo.optString("title"));
                    data.setPhotoUrl(jo.optString("photoUrl"));
                    data.setCoverUrl(jo.optString("coverUrl"));
                    data.setCoverBigUrl(jo.optString("coverBigUrl"));
                    data.setArticleNumber(jo.optString("articleNumber"));
                    data.setSubscribeNumber(jo.optString("subscribeNumber"));
                    data.setSubscribe(jo.optBoolean("subscribe"));
                    data.setCheck(jo.optBoolean("check"));
                    list.add(data);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return list;
        }

        /**
         * Writes every field that getSubscribeData reads, under the same keys, so a save followed
         * by a load gives matching values. One exception: put leaves out a null string field, and
         * it reads back as "".
         */
        public void setSubscribeData(ArrayList<SubscribeData> list) {
            JSONArray ja = new JSONArray();
            try {
                for (SubscribeData data : list) {
                    ja.put(new JSONObject().put("id", data.getId()).put("title", data.getTitle())
                            .put("photoUrl", data.getPhotoUrl()).put("coverUrl", data.getCoverUrl())
                            .put("coverBigUrl", data.getCoverBigUrl()).put("articleNumber", data.getArticleNumber())
                            .put("subscribeNumber", data.getSubscribeNumber())
                            .put("subscribe", data.isSubscribe()).put("check", data.isCheck()));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The write happens even after a JSONException, so a failure partway through the list
            // saves the items put before it.
            mPrefs.edit().putString("subscribeData", ja.toString()).apply();
        }
    }
}
