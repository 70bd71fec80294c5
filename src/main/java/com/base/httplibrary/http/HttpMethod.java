/*
 * Request methods a caller passes to HttpRequestFactory.createHttpRequest.
 */
package com.base.httplibrary.http;

/**
 * HTTP request methods.
 */
public enum HttpMethod {

    GET,
    POST,
    TRACE,
    PUT,
    DELETE,
    CONNECTION,
    OPTIONS
}
