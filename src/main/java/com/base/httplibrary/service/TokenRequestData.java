/*
 * Request parameters holding a single "token" entry from HttpApiProvider.getsTokenId. The entry is
 * left out when StrUtil.isNull reports the token as null. The list is new and mutable, so
 * subclasses can append to it.
 */
package com.base.httplibrary.service;

import com.base.httplibrary.basedata.RequestArguments;
import com.base.httplibrary.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

public class TokenRequestData extends BaseRequest{
    @Override
    public List<RequestArguments> buildRequestData() {
        List<RequestArguments> list = new ArrayList<>();
        if(!StrUtil.isNull(HttpApiProvider.getsTokenId())){
            list.add(new RequestArguments("token",HttpApiProvider.getsTokenId()));
        }
        return list;
    }
}
