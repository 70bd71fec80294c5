/*
 * Mutable holder filled through setters and then passed to WorkStation.add. add reads url and
 * method to build the request and answers setup failures through response.
 */
package com.base.httplibrary.service;

import com.base.httplibrary.http.HttpMethod;

/**
 * One queued request: what to send, where, and whom to answer.
 */
public class OkHttpRequestData {
    private BaseRequest baseRequest;
    private String url;
    /**
     * May be null; WorkStation.add then reports setup errors to no one.
     */
    private BaseResponse response;
    private HttpMethod method;
    /**
     * Kept by reference, so changing the array after queuing changes what is held.
     */
    private byte[] data;
    private String contentType;

    public BaseRequest getBaseRequest() {
        return baseRequest;
    }

    public void setBaseRequest(BaseRequest baseRequest) {
        this.baseRequest = baseRequest;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public BaseResponse getResponse() {
        return response;
    }

    public void setResponse(BaseResponse response) {
        this.response = response;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public void setMethod(HttpMethod method) {
        this.method = method;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * contentType has a setter but no getter.
     */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
