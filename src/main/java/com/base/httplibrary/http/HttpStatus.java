/*
 * Wraps a status code; integer division counts 200 to 299 as success.
 */
package com.base.httplibrary.http;

public class HttpStatus {
    private final int code;

    public HttpStatus(int code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return code / 100 == 2;
    }
}
