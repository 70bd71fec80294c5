/*
 * Forwards the given request and response to HttpApiProvider.initData along with the fixed string
 * "UpdateMessageState"; the class adds nothing else.
 */
package com.bratarex.lochness.net.requestUrl;

import com.base.httplibrary.service.BaseRequest;
import com.base.httplibrary.service.BaseResponse;
import com.base.httplibrary.service.HttpApiProvider;

public class RequestUpdateMessageStateHttp extends HttpApiProvider {
    public RequestUpdateMessageStateHttp(BaseRequest request, BaseResponse response) {
        initData(request, "UpdateMessageState", response);
    }
}
