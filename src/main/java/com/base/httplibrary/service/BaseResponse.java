/*
 * Callbacks that receive a request's response text on success, or a failure message.
 */
package com.base.httplibrary.service;

public interface BaseResponse {
    void success(BaseRequest request, String response);
    void fail(String msg);
}
