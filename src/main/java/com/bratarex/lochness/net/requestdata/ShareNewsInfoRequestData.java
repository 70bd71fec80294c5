/*
 * Appends articleId, set through setArticleId, to the arguments that
 * TokenRequestData.buildRequestData returns. The list is the same as NewsDetailRequestData's, with
 * null for an unset id.
 */
package com.bratarex.lochness.net.requestdata;

import com.base.httplibrary.basedata.RequestArguments;
import com.base.httplibrary.service.TokenRequestData;

import java.util.List;

public class ShareNewsInfoRequestData extends TokenRequestData {
    private String articleId;

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    @Override
    public List<RequestArguments> buildRequestData() {

        List<RequestArguments> parameters  = super.buildRequestData();
        parameters.add(new RequestArguments("articleId", articleId));
        return parameters;
    }
}
