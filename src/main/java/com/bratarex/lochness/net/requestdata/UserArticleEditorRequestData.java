/*
 * Wraps one article id in request arguments, appended after the base TokenRequestData arguments,
 * for an article editor request.
 */
package com.bratarex.lochness.net.requestdata;

import com.base.httplibrary.basedata.RequestArguments;
import com.base.httplibrary.service.TokenRequestData;

import java.util.List;

public class UserArticleEditorRequestData extends TokenRequestData
{
    private String articleId;

    public void setArticleId(String articleId)
    {
        this.articleId = articleId;
    }

    @Override
    public List<RequestArguments> buildRequestData()
    {
        List<RequestArguments> dataList = super.buildRequestData();
        // No null check here, so an unset id is sent as a null-valued entry.
        dataList.add(new RequestArguments("articleId",articleId));

        return dataList;
    }
}
