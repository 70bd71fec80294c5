/*
 * Handles broadcasts from the JPush push service, choosing a branch by the intent action string. A
 * registration broadcast stores the registration id in GlobalData.sSystemData; a tap on a
 * notification flattens the bundle extras into JSON with extrasToJson and opens one of three
 * screens chosen by its bannerTypes value. Other known actions are only logged, and printBundle
 * renders every extra for the log line written on arrival. The dispatch runs inside one try block,
 * so a failure in any branch is logged rather than thrown out of onReceive.
 */
package com.bratarex.lochness.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.httplibrary.utils.StrUtil;
import com.base.myandroidlibrary.util.Logger;
import com.bratarex.lochness.GlobalData;
import com.bratarex.lochness.activity.DetailActivity;
import com.bratarex.lochness.activity.SpecialActivity;
import com.bratarex.lochness.activity.WebViewActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyJPushMessageReceiver extends BroadcastReceiver
{
    private static final String TAG = "JIGUANG-Example";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // All handling runs inside a single try block. Any exception, such as one from a null
        // extras bundle, is logged and ends handling of this broadcast.
        try
        {
            Bundle bundle = intent.getExtras();
            Logger.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction()))
            {
                // Bundle.getString returns null when the key is absent, and that null is passed on
                // to setRegId as is.
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
                GlobalData.sSystemData.setRegId(regId);
            }
            else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction()))
            {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            }
            else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction()))
            {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知");

                // Bundle.getInt returns 0 when the key is absent, so a missing id logs as 0.
                int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);

            }
            else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction()))
            {
                Logger.d(TAG, "[MyReceiver] 用户点击打开了通知");
                JSONObject extras = extrasToJson(bundle);

                // These values come from the flattened JSON; optString yields an empty string for
                // a missing key before StrUtil.fromJsonStr sees it.
                String type = StrUtil.fromJsonStr(extras.optString("bannerTypes"));
                String articleId = StrUtil.fromJsonStr(extras.optString("news_id"));
                String picUrl = StrUtil.fromJsonStr(extras.optString("pic_url"));
                Intent activityIntent = new Intent();
                // started from a receiver context, so a new task is required
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // When the converted bannerTypes is "1", DetailActivity opens with news_id as
                // article id; "2" opens SpecialActivity with the same id as a project id; "3"
                // opens WebViewActivity on pic_url with a fixed title. Any other value starts
                // nothing.
                if("1".equals(type))
                {
                    activityIntent.setClass(context, DetailActivity.class);
                    activityIntent.putExtra(DetailActivity.KEY_ARTICLE_ID, articleId);
                    context.startActivity(activityIntent);
                }
                else if("2".equals(type))
                {
                    activityIntent.setClass(context, SpecialActivity.class);
                    activityIntent.putExtra(SpecialActivity.KEY_ARTICLE_PROJECT_ID, articleId);
                    context.startActivity(activityIntent);
                }
                else if("3".equals(type))
                {
                    activityIntent.setClass(context, WebViewActivity.class);
                    activityIntent.putExtra(WebViewActivity.KEY_URL, picUrl);
                    activityIntent.putExtra(WebViewActivity.KEY_TITLE, "详情");
                    context.startActivity(activityIntent);
                }
            }
            else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction()))
            {
                Logger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            }
            else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction()))
            {
                // The connection flag is read from the intent itself rather than the bundle,
                // defaulting to false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            }
            else
            {
                Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        }
        catch (Exception e)
        {
            Logger.e(TAG, "[MyReceiver] onReceive failed - " + intent.getAction() + ": " + e);
        }
    }


    /**
     * Renders the bundle as one "key:..., value:..." line per entry for logging. Keys with a known
     * type use the typed getter; EXTRA is parsed as JSON and expanded into one line per inner key,
     * each still labelled with the EXTRA key; every other key is printed through bundle.get.
     */
    private static String printBundle(Bundle bundle)
    {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet())
        {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID"))
            {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }
            else if(key.equals("cn.jpush.android.CONNECTION_CHANGE"))
            {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            }
            else if (key.equals("cn.jpush.android.EXTRA"))
            {
                // An empty or missing EXTRA adds no line, and malformed EXTRA JSON is logged and
                // skipped, so neither stops the loop over the other keys.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA")))
                {
                    Logger.i(TAG, "This message has no Extra data");
                    continue;
                }

                try
                {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it =  json.keys();

                    while (it.hasNext())
                    {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                }
                catch (JSONException e)
                {
                    Logger.e(TAG, "Get message extra JSON error!");
                }
            }
            else
            {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    /**
     * Flattens the bundle into one JSON object for the notification-opened branch. Inner keys of
     * the EXTRA JSON string are copied to the top level as strings, ALERT is stored under "title"
     * and NOTIFICATION_CONTENT_TITLE under "content"; other bundle keys are dropped. For example,
     * EXTRA {"bannerTypes":"1","news_id":"42"} plus an ALERT gives
     * {"bannerTypes":"1","news_id":"42","title":<alert>}.
     */
    private static JSONObject extrasToJson(Bundle bundle)
    {
        JSONObject json = new JSONObject();
        for (String key : bundle.keySet())
        {
            if (key.equals("cn.jpush.android.EXTRA"))
            {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA")))
                {
                    Logger.i(TAG, "This message has no Extra data");
                    continue;
                }

                try
                {
                    JSONObject data = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it =  data.keys();
                    while (it.hasNext())
                    {
                        String myKey = it.next();
                        // optString turns each inner value into a string, so a numeric bannerTypes
                        // of 1 arrives as "1". If an inner key is named "title" or "content",
                        // whichever of it and the ALERT or content-title key the loop visits last
                        // wins.
                        json.put(myKey,data.optString(myKey));
                    }
                }
                catch (JSONException e)
                {
                    // A malformed EXTRA contributes no keys, so optString later yields empty
                    // strings for bannerTypes, news_id and pic_url.
                    Logger.e(TAG, "Get message extra JSON error!");
                }

            }
            else if (key.equals("cn.jpush.android.ALERT"))
            {
                try
                {
                    json.put("title",bundle.get(key));
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            else if (key.equals("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"))
            {
                try
                {
                    json.put("content",bundle.get(key));
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return json;
    }
}
