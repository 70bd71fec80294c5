package com.base.httplibrary.http;

/**
 * This interface corresponds to objects that provide access to headers.
 */
public interface Header {

    /**
     * Provides access to the headers.
     * @return the headers.
     */
    HttpHeader getHeader();
}
