/*
 * Builds paged list arguments without a token, starting from a new empty list because the class
 * extends BaseRequest. is_index is the only optional argument.
 */
package com.bratarex.lochness.net.requestdata;

import com.base.httplibrary.basedata.RequestArguments;
import com.base.httplibrary.service.BaseRequest;
import com.base.myandroidlibrary.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeRequestData extends BaseRequest {
    /**
     * ids is emitted under the key topic_id, not ids, so the field name and the argument key
     * differ.
     */
    private String ids;
    private String pageSize;
    private String page;
    private String is_index;

    public void setIds(String ids) {
        this.ids = ids;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setIs_index(String is_index) {
        this.is_index = is_index;
    }

    @Override
    public List<RequestArguments> buildRequestData() {

        List<RequestArguments> parameters  = new ArrayList<>();
        parameters.add(new RequestArguments("topic_id", ids));
        parameters.add(new RequestArguments("page_size", pageSize));
        parameters.add(new RequestArguments("page", page));
        // is_index is appended last, and only when StrUtil.isNull(is_index) is false.
        if (!StrUtil.isNull(is_index)) parameters.add(new RequestArguments("is_index", is_index));
        return parameters;
    }
}
