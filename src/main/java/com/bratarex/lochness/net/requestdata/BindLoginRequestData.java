/*
 * Builds the arguments for a bind-and-login call that carries no token. It extends BaseRequest and
 * starts from a fresh empty list instead of a superclass list. Callers fill the bind identity
 * (uid, nickname, header pic), phone and phone_code through setters. buildRequestData then emits
 * them together with fixed login_type and device_id literals.
 */
package com.bratarex.lochness.net.requestdata;

import com.base.httplibrary.basedata.RequestArguments;
import com.base.httplibrary.service.BaseRequest;
import com.base.myandroidlibrary.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

public class BindLoginRequestData extends BaseRequest {
    private String bind_uid;
    private String bind_nickname;
    private String bind_header_pic;
    private String phone;
    private String phone_code;
    private String registration_id;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone_code() {
        return phone_code;
    }

    public void setPhone_code(String phone_code) {
        this.phone_code = phone_code;
    }

    public String getRegistration_id() {
        return registration_id;
    }

    public void setRegistration_id(String registration_id) {
        this.registration_id = registration_id;
    }

    public void setBind_uid(String bind_uid) {
        this.bind_uid = bind_uid;
    }
    public void setBind_nickname(String bind_nickname) {
        this.bind_nickname = bind_nickname;
    }
    public void setBind_header_pic(String bind_header_pic) {
        this.bind_header_pic = bind_header_pic;
    }

    @Override
    public List<RequestArguments> buildRequestData() {

        // A new list is used here, so no superclass arguments are included in the returned list.
        List<RequestArguments> parameters  = new ArrayList<>();
        parameters.add(new RequestArguments("login_type", "3"));
        // Each bind and phone field is added even when unset, passing null as its value.
        parameters.add(new RequestArguments("bind_uid", bind_uid));
        parameters.add(new RequestArguments("bind_nickname", bind_nickname));
        parameters.add(new RequestArguments("bind_header_pic", bind_header_pic));
        parameters.add(new RequestArguments("phone", phone));
        parameters.add(new RequestArguments("phone_code", phone_code));
        parameters.add(new RequestArguments("device_id", "2"));
        // Only registration_id is conditional: it is skipped when StrUtil.isNull(registration_id)
        // is true.
        if (!StrUtil.isNull(registration_id)) parameters.add(new RequestArguments("registration_id", registration_id));
        return parameters;
    }
}
