/*
 * Parses the system message list into MessageData objects. more() recreates the list, walks
 * data.messageSystemList and copies each message's top-level fields. When a message has an extras
 * object, its fields are copied too. Results are read through getMessageDataArrayList after more()
 * returns.
 */
package com.bratarex.lochness.net.RespParser;

import android.content.Context;

import com.base.httplibrary.service.RespParser;
import com.base.httplibrary.utils.StrUtil;
import com.bratarex.lochness.basedata.MessageData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageListRespParser extends RespParser {

    private ArrayList<MessageData> messageDataArrayList;

    public ArrayList<MessageData> getMessageDataArrayList() {
        return messageDataArrayList;
    }

    @Override
    protected void more(Context context, JSONObject jsonObject) throws Exception {
        super.more(context, jsonObject);

        // The list is reset before the data check, so a response without data yields an empty
        // list, not null or stale messages.
        messageDataArrayList = new ArrayList<>();

        if (jsonObject.has("data")) {
            // This call throws when data or messageSystemList is missing or has the wrong type.
            JSONArray messageJsonArray = jsonObject.getJSONObject("data").getJSONArray("messageSystemList");
            if (messageJsonArray != null) {
                for (int i = 0; i < messageJsonArray.length(); i++) {
                    MessageData messageData = new MessageData();
                    JSONObject messageJson = messageJsonArray.getJSONObject(i);

                    messageData.setMessageId(StrUtil.fromJsonStr(messageJson.optString("messageId")));
                    // messageContent is stored as the title; the content field is filled later
                    // from extras.content.
                    messageData.setTitle(StrUtil.fromJsonStr(messageJson.optString("messageContent")));
                    messageData.setMessageCid(StrUtil.fromJsonStr(messageJson.optString("messageCid")));
                    messageData.setCreateTime(StrUtil.fromJsonStr(messageJson.optString("createTime")));
                    messageData.setPic(StrUtil.fromJsonStr(messageJson.optString("pic")));
                    // optInt gives 0 when isRead is absent.
                    messageData.setIsRead(messageJson.optInt("isRead"));

                    // extras is optional; without it, news_id, bannerTypes, pic_url and content
                    // stay unset on that message.
                    if (messageJson.has("extras")) {
                        JSONObject extrasJson = messageJson.getJSONObject("extras");
                        messageData.setNews_id(StrUtil.fromJsonStr(extrasJson.optString("news_id")));
                        messageData.setBannerTypes(StrUtil.fromJsonStr(extrasJson.optString("bannerTypes")));
                        messageData.setPic_url(StrUtil.fromJsonStr(extrasJson.optString("pic_url")));
                        messageData.setContent(StrUtil.fromJsonStr(extrasJson.optString("content")));
                    }

                    messageDataArrayList.add(messageData);
                }
            }
        }
    }
}
