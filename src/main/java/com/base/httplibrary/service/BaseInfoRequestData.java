/*
 * Request parameters: the token entry from TokenRequestData, when one is set, followed by a fixed
 * device_id of "2".
 */
package com.base.httplibrary.service;

import com.base.httplibrary.basedata.RequestArguments;

import java.util.List;

public class BaseInfoRequestData extends TokenRequestData{
    @Override
    public List<RequestArguments> buildRequestData() {
        List<RequestArguments> list=super.buildRequestData();
        list.add(new RequestArguments("device_id", "2"));
        return list;
    }
}
