/*
 * Appends a cid argument to the list that TokenRequestData.buildRequestData produces. The value
 * comes from setCid, and if that was never called the entry carries null.
 */
package com.bratarex.lochness.net.requestdata;

import com.base.httplibrary.basedata.RequestArguments;
import com.base.httplibrary.service.TokenRequestData;

import java.util.List;

public class BannerRequestData extends TokenRequestData {
    private String cid;

    public void setCid(String cid) {
        this.cid = cid;
    }

    @Override
    public List<RequestArguments> buildRequestData() {

        List<RequestArguments> parameters  = super.buildRequestData();
        parameters.add(new RequestArguments("cid", cid));
        return parameters;
    }
}
