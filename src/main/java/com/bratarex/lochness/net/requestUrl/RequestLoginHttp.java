/*
 * Hands the request and response to HttpApiProvider.initData with the fixed string "Login"; the
 * class adds nothing further.
 */
package com.bratarex.lochness.net.requestUrl;

import com.base.httplibrary.service.BaseRequest;
import com.base.httplibrary.service.BaseResponse;
import com.base.httplibrary.service.HttpApiProvider;

public class RequestLoginHttp extends HttpApiProvider {
    public RequestLoginHttp(BaseRequest request, BaseResponse response) {
        initData(request, "Login", response);
    }
}
