/*
 * Collects a phone number, a verification code and an optional registration id, and turns them
 * into a login parameter list. The list is built fresh rather than taken from a parent, so it
 * holds only the entries added below.
 */
package com.bratarex.lochness.net.requestdata;

import android.text.TextUtils;

import com.base.httplibrary.basedata.RequestArguments;
import com.base.httplibrary.service.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class LoginRequestData extends BaseRequest {
    private String phone;
    private String phone_code;
    private String registration_id;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhone_code(String phone_code) {
        this.phone_code = phone_code;
    }

    public void setRegistration_id(String registration_id) {
        this.registration_id = registration_id;
    }

    @Override
    public List<RequestArguments> buildRequestData() {

        List<RequestArguments> parameters  = new ArrayList<>();
        parameters.add(new RequestArguments("phone", phone));
        parameters.add(new RequestArguments("phone_code", phone_code));
        // device_id is always sent as the fixed string "2", whatever the caller sets.
        parameters.add(new RequestArguments("device_id", "2"));
        // registration_id is added only when it is non-null and non-empty. An empty id therefore
        // leaves the entry out instead of sending a blank value.
        if (!TextUtils.isEmpty(registration_id)) parameters.add(new RequestArguments("registration_id", registration_id));
        return parameters;
    }
}
