/*
 * Hands the request and response to HttpApiProvider.initData with the fixed string "Banner"; the
 * class adds nothing further.
 */
package com.bratarex.lochness.net.requestUrl;

import com.base.httplibrary.service.BaseRequest;
import com.base.httplibrary.service.BaseResponse;
import com.base.httplibrary.service.HttpApiProvider;

public class RequestBannerHttp extends HttpApiProvider {
    public RequestBannerHttp(BaseRequest request, BaseResponse response) {
        initData(request, "Banner", response);
    }
}
