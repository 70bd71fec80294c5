package com.base.httplibrary.http;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;

/**
 * This interface corresponds to the conceptual request of an http conversation.
 * It provides access to the body of the request for transferring payloads.
 */
public interface HttpRequest extends Header {

    /**
     * Provides access to the body of the request.
     * @return standard java byte stream.
     */
    OutputStream getBody();

    /**
     * Actually performs the operation described by this object.
     * @return The response resulting from initiating the operation.
     */
    HttpResponse execute() throws IOException;

    /**
     * HttpRunnable writes the body before execute whatever the method is, GET included.
     */
    HttpMethod getMethod();

    URI getUri();
}
