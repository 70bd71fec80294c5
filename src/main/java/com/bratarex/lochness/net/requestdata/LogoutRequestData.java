/*
 * Adds a fixed device_id of "2" to the TokenRequestData arguments. The class has no fields or
 * setters, so every build adds the same extra entry.
 */
package com.bratarex.lochness.net.requestdata;

import com.base.httplibrary.basedata.RequestArguments;
import com.base.httplibrary.service.TokenRequestData;

import java.util.List;

public class LogoutRequestData extends TokenRequestData {

    @Override
    public List<RequestArguments> buildRequestData() {

        List<RequestArguments> parameters  = super.buildRequestData();
        parameters.add(new RequestArguments("device_id", "2"));
        return parameters;
    }
}
