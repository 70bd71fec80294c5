/*
 * Passes the caller's request and response to HttpApiProvider.initData with the fixed string
 * "CancelCollect"; the class adds nothing else.
 */
package com.bratarex.lochness.net.requestUrl;

import com.base.httplibrary.service.BaseRequest;
import com.base.httplibrary.service.BaseResponse;
import com.base.httplibrary.service.HttpApiProvider;

public class RequestCancelCollectHttp extends HttpApiProvider {
    public RequestCancelCollectHttp(BaseRequest request, BaseResponse response) {
        initData(request, "CancelCollect", response);
    }
}
