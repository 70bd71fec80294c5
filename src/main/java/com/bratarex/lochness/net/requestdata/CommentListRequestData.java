/*
 * Builds the arguments for listing comments by appending articleId and then orderSort after the
 * TokenRequestData arguments.
 */
package com.bratarex.lochness.net.requestdata;

import com.base.httplibrary.basedata.RequestArguments;
import com.base.httplibrary.service.TokenRequestData;

import java.util.List;

public class CommentListRequestData extends TokenRequestData {
    private String articleId;
    private String orderSort;

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setOrderSort(String orderSort) {
        this.orderSort = orderSort;
    }

    @Override
    public List<RequestArguments> buildRequestData() {

        List<RequestArguments> parameters  = super.buildRequestData();
        parameters.add(new RequestArguments("articleId", articleId));
        // orderSort is forwarded as the caller's raw string with no default, so it is null unless
        // setOrderSort was called.
        parameters.add(new RequestArguments("orderSort", orderSort));
        return parameters;
    }
}
