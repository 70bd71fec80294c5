/*
 * Passes the caller's request and response to HttpApiProvider.initData with the fixed string
 * "DeleteMessage"; the class adds nothing else.
 */
package com.bratarex.lochness.net.requestUrl;

import com.base.httplibrary.service.BaseRequest;
import com.base.httplibrary.service.BaseResponse;
import com.base.httplibrary.service.HttpApiProvider;

public class RequestDeleteMessageHttp extends HttpApiProvider {
    public RequestDeleteMessageHttp(BaseRequest request, BaseResponse response) {
        initData(request, "DeleteMessage", response);
    }
}
