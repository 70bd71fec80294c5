/*
 * Forwards the given request and response to HttpApiProvider.initData together with the fixed
 * string "CancelAttentionAuthor"; the class adds nothing else.
 */
package com.bratarex.lochness.net.requestUrl;

import com.base.httplibrary.service.BaseRequest;
import com.base.httplibrary.service.BaseResponse;
import com.base.httplibrary.service.HttpApiProvider;

public class RequestCancelAttentionAuthorHttp extends HttpApiProvider {
    public RequestCancelAttentionAuthorHttp(BaseRequest request, BaseResponse response) {
        initData(request, "CancelAttentionAuthor", response);
    }
}
