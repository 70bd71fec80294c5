/*
 * Forwards the given request and response to HttpApiProvider.initData along with the fixed string
 * "UpdateUserInfo"; the class adds nothing else.
 */
package com.bratarex.lochness.net.requestUrl;

import com.base.httplibrary.service.BaseRequest;
import com.base.httplibrary.service.BaseResponse;
import com.base.httplibrary.service.HttpApiProvider;

public class RequestUpdateUserInfoHttp extends HttpApiProvider {
    public RequestUpdateUserInfoHttp(BaseRequest request, BaseResponse response) {
        initData(request, "UpdateUserInfo", response);
    }
}
