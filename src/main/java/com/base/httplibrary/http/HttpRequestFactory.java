package com.base.httplibrary.http;

import java.io.IOException;
import java.net.URI;

/**
 * This interface is used to create the actual http request objects for whatever http client
 * implementation is being used.  Once the http request is created, it is used for actually initiating
 * the http request.
 */
public interface HttpRequestFactory {

    /**
     * Creates an http request object.
     * @param uri used to determine the destination of the request.
     * @param httpMethod used to determine the semantics of the request.
     * @return an http request object that will be used for initiating the http request.
     */
    HttpRequest createHttpRequest(URI uri, HttpMethod httpMethod) throws IOException;
}
