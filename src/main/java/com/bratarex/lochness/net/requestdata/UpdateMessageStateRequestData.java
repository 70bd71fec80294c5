/*
 * Adds a single messageId argument to the base TokenRequestData arguments for a message state
 * update.
 */
package com.bratarex.lochness.net.requestdata;

import com.base.httplibrary.basedata.RequestArguments;
import com.base.httplibrary.service.TokenRequestData;

import java.util.List;

public class UpdateMessageStateRequestData extends TokenRequestData
{
    private String messageId;

    public void setMessageId(String messageId)
    {
        this.messageId = messageId;
    }

    @Override
    public List<RequestArguments> buildRequestData()
    {
        List<RequestArguments> dataList = super.buildRequestData();
        // Added with no check, so an unset id still produces a messageId entry holding null.
        dataList.add(new RequestArguments("messageId",messageId));

        return dataList;
    }
}
