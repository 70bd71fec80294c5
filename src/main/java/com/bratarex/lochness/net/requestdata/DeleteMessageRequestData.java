/*
 * Appends the messageId chosen through setMessageId to the TokenRequestData argument list. With no
 * id set, the messageId entry still appears with a null value.
 */
package com.bratarex.lochness.net.requestdata;

import com.base.httplibrary.basedata.RequestArguments;
import com.base.httplibrary.service.TokenRequestData;

import java.util.List;

public class DeleteMessageRequestData extends TokenRequestData {
    private String messageId;

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    @Override
    public List<RequestArguments> buildRequestData() {

        List<RequestArguments> parameters  = super.buildRequestData();
        parameters.add(new RequestArguments("messageId", messageId));
        return parameters;
    }
}
