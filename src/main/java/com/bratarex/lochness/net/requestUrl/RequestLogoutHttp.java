/*
 * Hands the request and response to HttpApiProvider.initData with the fixed string "Logout"; the
 * class adds nothing further.
 */
package com.bratarex.lochness.net.requestUrl;

import com.base.httplibrary.service.BaseRequest;
import com.base.httplibrary.service.BaseResponse;
import com.base.httplibrary.service.HttpApiProvider;

public class RequestLogoutHttp extends HttpApiProvider {
    public RequestLogoutHttp(BaseRequest request, BaseResponse response) {
        initData(request, "Logout", response);
    }
}
