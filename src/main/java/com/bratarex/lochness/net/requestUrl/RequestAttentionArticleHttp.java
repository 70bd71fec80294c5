/*
 * Forwards its request and response to HttpApiProvider.initData together with the fixed string
 * "AttentionArticle"; the class adds no other behavior.
 */
package com.bratarex.lochness.net.requestUrl;

import com.base.httplibrary.service.BaseRequest;
import com.base.httplibrary.service.BaseResponse;
import com.base.httplibrary.service.HttpApiProvider;

public class RequestAttentionArticleHttp extends HttpApiProvider {
    public RequestAttentionArticleHttp(BaseRequest request, BaseResponse response) {
        initData(request, "AttentionArticle", response);
    }
}
