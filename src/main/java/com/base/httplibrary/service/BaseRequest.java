/*
 * Base of requests: subclasses supply the argument list, and requestType is an int tag that stays
 * 0 until set.
 */
package com.base.httplibrary.service;

import com.base.httplibrary.basedata.RequestArguments;

import java.util.List;

public abstract class BaseRequest {
    private int requestType;

    public abstract List<RequestArguments> buildRequestData();

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }
}
