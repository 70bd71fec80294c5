/*
 * Builds a paged list request for one articleProjectId by appending articleProjectId, page_size
 * and page after the TokenRequestData arguments.
 */
package com.bratarex.lochness.net.requestdata;

import com.base.httplibrary.basedata.RequestArguments;
import com.base.httplibrary.service.TokenRequestData;

import java.util.List;

public class SpecialListRequestData extends TokenRequestData {
    private String articleProjectId;
    private String pageSize;
    private String page;

    public void setArticleProjectId(String articleProjectId) {
        this.articleProjectId = articleProjectId;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setPage(String page) {
        this.page = page;
    }

    @Override
    public List<RequestArguments> buildRequestData() {

        List<RequestArguments> parameters  = super.buildRequestData();
        parameters.add(new RequestArguments("articleProjectId", articleProjectId));
        // The pageSize field is emitted under page_size, as in the other paged requests. Unlike
        // ArticleHistoryRequestData, the page entry is added even when page is unset.
        parameters.add(new RequestArguments("page_size", pageSize));
        parameters.add(new RequestArguments("page", page));
        return parameters;
    }
}
