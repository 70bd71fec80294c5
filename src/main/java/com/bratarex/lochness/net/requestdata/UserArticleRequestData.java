/*
 * Adds an auditStatus argument to the base TokenRequestData arguments for a user article request.
 */
package com.bratarex.lochness.net.requestdata;

import com.base.httplibrary.basedata.RequestArguments;
import com.base.httplibrary.service.TokenRequestData;

import java.util.List;

public class UserArticleRequestData extends TokenRequestData
{
    private String auditStatus;

    public void setAuditStatus(String auditStatus)
    {
        this.auditStatus = auditStatus;
    }

    @Override
    public List<RequestArguments> buildRequestData()
    {
        List<RequestArguments> dataList = super.buildRequestData();
        // Appended even when never set, giving an auditStatus entry with a null value.
        dataList.add(new RequestArguments("auditStatus",auditStatus));

        return dataList;
    }
}
