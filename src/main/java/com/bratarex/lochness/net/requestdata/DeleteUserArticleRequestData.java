/*
 * Builds the parameter list for removing one article. It takes whatever
 * TokenRequestData.buildRequestData returns and appends an articleId entry to it. If setArticleId
 * was never called, that entry carries null.
 */
package com.bratarex.lochness.net.requestdata;

import com.base.httplibrary.basedata.RequestArguments;
import com.base.httplibrary.service.TokenRequestData;

import java.util.List;

public class DeleteUserArticleRequestData extends TokenRequestData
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
        dataList.add(new RequestArguments("articleId",articleId));

        return dataList;
    }
}
