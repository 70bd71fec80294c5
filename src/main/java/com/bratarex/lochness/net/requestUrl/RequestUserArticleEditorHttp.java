/*
 * Forwards the given request and response to HttpApiProvider.initData along with the fixed string
 * "UserArticleEditor"; the class adds nothing else.
 */
package com.bratarex.lochness.net.requestUrl;

import com.base.httplibrary.service.BaseRequest;
import com.base.httplibrary.service.BaseResponse;
import com.base.httplibrary.service.HttpApiProvider;

public class RequestUserArticleEditorHttp extends HttpApiProvider {
    public RequestUserArticleEditorHttp(BaseRequest request, BaseResponse response) {
        initData(request, "UserArticleEditor", response);
    }
}
