/*
 * Builds paged topic arguments with no token: a fresh list holding topic_id, page_size and page,
 * in that order. It matches HomeRequestData except that no is_index argument is ever added.
 */
package com.bratarex.lochness.net.requestdata;

import com.base.httplibrary.basedata.RequestArguments;
import com.base.httplibrary.service.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class NewsRequestData extends BaseRequest {
    private String ids;
    private String pageSize;
    private String page;

    public void setIds(String ids) {
        this.ids = ids;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setPage(String page) {
        this.page = page;
    }

    @Override
    public List<RequestArguments> buildRequestData() {

        List<RequestArguments> parameters  = new ArrayList<>();
        // The ids field is emitted under the key topic_id, and all three entries are added even
        // when unset.
        parameters.add(new RequestArguments("topic_id", ids));
        parameters.add(new RequestArguments("page_size", pageSize));
        parameters.add(new RequestArguments("page", page));
        return parameters;
    }
}
