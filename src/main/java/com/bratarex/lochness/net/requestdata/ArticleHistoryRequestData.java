/*
 * Builds the arguments for a paged article-history request by extending the list that
 * TokenRequestData.buildRequestData returns. Callers set the page size, and optionally the page,
 * before calling buildRequestData.
 */
package com.bratarex.lochness.net.requestdata;

import com.base.httplibrary.basedata.RequestArguments;
import com.base.httplibrary.service.TokenRequestData;
import com.base.myandroidlibrary.util.StrUtil;

import java.util.List;

public class ArticleHistoryRequestData extends TokenRequestData {
    private String pageSize;
    private String page;

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setPage(String page) {
        this.page = page;
    }

    @Override
    public List<RequestArguments> buildRequestData() {

        List<RequestArguments> parameters  = super.buildRequestData();
        parameters.add(new RequestArguments("page_size", pageSize));
        // Unlike page_size, page is left out entirely when StrUtil.isNull(page) is true, so
        // leaving it unset adds no page entry at all.
        if (!StrUtil.isNull(page)) parameters.add(new RequestArguments("page", page));

        return parameters;
    }
}
