/*
 * Forwards the given request and response to HttpApiProvider.initData together with the fixed
 * string "CreateEvaluationReply"; the class adds nothing else.
 */
package com.bratarex.lochness.net.requestUrl;

import com.base.httplibrary.service.BaseRequest;
import com.base.httplibrary.service.BaseResponse;
import com.base.httplibrary.service.HttpApiProvider;

public class RequestCreateEvaluationReplyHttp extends HttpApiProvider {
    public RequestCreateEvaluationReplyHttp(BaseRequest request, BaseResponse response) {
        initData(request, "CreateEvaluationReply", response);
    }
}
