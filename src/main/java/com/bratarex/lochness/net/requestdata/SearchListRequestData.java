/*
 * Appends the keywrods value, set through setKeywrods, to the TokenRequestData arguments. The
 * entry is added even when no value was set, carrying null.
 */
package com.bratarex.lochness.net.requestdata;

import com.base.httplibrary.basedata.RequestArguments;
import com.base.httplibrary.service.TokenRequestData;

import java.util.List;

public class SearchListRequestData extends TokenRequestData {
    private String keywrods;

    public void setKeywrods(String keywrods) {
        this.keywrods = keywrods;
    }

    @Override
    public List<RequestArguments> buildRequestData() {

        List<RequestArguments> parameters  = super.buildRequestData();
        parameters.add(new RequestArguments("keywrods", keywrods));
        return parameters;
    }
}
