/*
 * Hands the given request and response to HttpApiProvider.initData along with the fixed string
 * "AddSubscribe", and does nothing more.
 */
package com.bratarex.lochness.net.requestUrl;

import com.base.httplibrary.service.BaseRequest;
import com.base.httplibrary.service.BaseResponse;
import com.base.httplibrary.service.HttpApiProvider;

public class RequestAddSubscribeHttp extends HttpApiProvider {
    public RequestAddSubscribeHttp(BaseRequest request, BaseResponse response) {
        initData(request, "AddSubscribe", response);
    }
}
