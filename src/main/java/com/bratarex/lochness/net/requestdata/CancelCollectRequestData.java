/*
 * Appends a collectId argument, set through setCollectId, to the arguments that
 * TokenRequestData.buildRequestData returns. An unset id is passed to RequestArguments as null.
 */
package com.bratarex.lochness.net.requestdata;

import com.base.httplibrary.basedata.RequestArguments;
import com.base.httplibrary.service.TokenRequestData;

import java.util.List;

public class CancelCollectRequestData extends TokenRequestData {
    private String collectId;

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }

    @Override
    public List<RequestArguments> buildRequestData() {

        List<RequestArguments> parameters  = super.buildRequestData();
        parameters.add(new RequestArguments("collectId", collectId));
        return parameters;
    }
}
