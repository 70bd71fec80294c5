/*
 * Forwards the caller's request and response to HttpApiProvider.initData together with the fixed
 * string "CreateNewsCommentsReport"; the class adds nothing else.
 */
package com.bratarex.lochness.net.requestUrl;

import com.base.httplibrary.service.BaseRequest;
import com.base.httplibrary.service.BaseResponse;
import com.base.httplibrary.service.HttpApiProvider;

public class RequestCreateNewsCommentsReportHttp extends HttpApiProvider {
    public RequestCreateNewsCommentsReportHttp(BaseRequest request, BaseResponse response) {
        initData(request, "CreateNewsCommentsReport", response);
    }
}
