/*
 * Request with no parameters. buildRequestData returns a new, empty, mutable list on each call.
 */
package com.base.httplibrary.service;

import com.base.httplibrary.basedata.RequestArguments;

import java.util.ArrayList;
import java.util.List;

public class BaseRequestData extends BaseRequest{
    @Override
    public List<RequestArguments> buildRequestData() {
        return new ArrayList<>();
    }
}
