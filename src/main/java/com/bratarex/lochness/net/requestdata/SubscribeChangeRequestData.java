/*
 * Builds the arguments for a subscription change request by appending up to two topic ids to the
 * base TokenRequestData list. Callers set the ids through the setters before buildRequestData
 * runs.
 */
package com.bratarex.lochness.net.requestdata;

import com.base.httplibrary.basedata.RequestArguments;
import com.base.httplibrary.service.TokenRequestData;
import com.base.myandroidlibrary.util.StrUtil;

import java.util.List;

public class SubscribeChangeRequestData extends TokenRequestData
{
    private String topic_id;
    private String topic_id_a;


    public void setTopic_id(String topic_id)
    {
        this.topic_id = topic_id;
    }

    public String getTopic_id()
    {
        return topic_id;
    }

    public String getTopic_id_a()
    {
        return topic_id_a;
    }

    public void setTopic_id_a(String topic_id_a)
    {
        this.topic_id_a = topic_id_a;
    }

    @Override
    public List<RequestArguments> buildRequestData()
    {
        List<RequestArguments> dataList = super.buildRequestData();

        // Each id is sent only when StrUtil.isNull rejects it, so a request with neither id set
        // carries just the base arguments.
        if(!StrUtil.isNull(topic_id))
        {
            dataList.add(new RequestArguments("topic_id",topic_id));
        }
        if(!StrUtil.isNull(topic_id_a))
        {
            dataList.add(new RequestArguments("topic_id_a",topic_id_a));
        }

        return dataList;
    }
}
