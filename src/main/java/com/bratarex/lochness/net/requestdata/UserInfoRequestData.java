/*
 * Builds the arguments for a user info request: the base TokenRequestData list, then a fixed
 * device_id and the uid from setUid.
 */
package com.bratarex.lochness.net.requestdata;

import com.base.httplibrary.basedata.RequestArguments;
import com.base.httplibrary.service.TokenRequestData;

import java.util.List;

public class UserInfoRequestData extends TokenRequestData
{
    private String uid;

    public void setUid(String uid)
    {
        this.uid = uid;
    }

    @Override
    public List<RequestArguments> buildRequestData()
    {
        List<RequestArguments> dataList = super.buildRequestData();
        // device_id is the constant "2" for every instance; nothing a caller sets changes it.
        dataList.add(new RequestArguments("device_id","2"));
        dataList.add(new RequestArguments("uid",uid));

        return dataList;
    }
}
