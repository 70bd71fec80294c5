/*
 * Builds a tokenless request holding only the phone number, in a new list because the class
 * extends BaseRequest.
 */
package com.bratarex.lochness.net.requestdata;

import com.base.httplibrary.basedata.RequestArguments;
import com.base.httplibrary.service.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class SendCodeRequestData extends BaseRequest {
    private String phone;

    /**
     * The accessors are named Telephone but read and write the phone field, whose argument key is
     * phone.
     */
    public void setTelephone(String phone) {
        this.phone = phone;
    }
    public String getTelephone() {
        return phone;
    }

    @Override
    public List<RequestArguments> buildRequestData() {

        List<RequestArguments> parameters  = new ArrayList<>();
        parameters.add(new RequestArguments("phone", phone));
        return parameters;
    }
}
