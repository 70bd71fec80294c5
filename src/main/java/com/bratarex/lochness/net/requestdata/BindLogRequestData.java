/*
 * Builds a bind request by appending, in order, bind_uid from its setter, two fixed literal
 * arguments and an optional registration_id to the list that TokenRequestData builds.
 */
package com.bratarex.lochness.net.requestdata;

import com.base.httplibrary.basedata.RequestArguments;
import com.base.httplibrary.service.TokenRequestData;
import com.base.myandroidlibrary.util.StrUtil;

import java.util.List;

public class BindLogRequestData extends TokenRequestData {
    private String bind_uid;
    private String registration_id;
    private String login_type;

    public void setBind_uid(String bind_uid) {
        this.bind_uid = bind_uid;
    }
    public String getBind_uid() {
        return bind_uid;
    }
    public void setRegistration_id(String registration_id) {
        this.registration_id = registration_id;
    }

    @Override
    public List<RequestArguments> buildRequestData() {

        List<RequestArguments> parameters  = super.buildRequestData();
        parameters.add(new RequestArguments("bind_uid", bind_uid));

        // login_type and device_id are fixed literals and are not taken from any setter, so every
        // build adds the same two values.
        parameters.add(new RequestArguments("login_type", "3"));

        parameters.add(new RequestArguments("device_id", "2"));
        // registration_id is added only when StrUtil.isNull reports it set, so callers without one
        // get no registration_id entry.
        if (!StrUtil.isNull(registration_id)) parameters.add(new RequestArguments("registration_id", registration_id));
        return parameters;
    }
}
