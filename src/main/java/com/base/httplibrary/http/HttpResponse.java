package com.base.httplibrary.http;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * This interface corresponds to the conceptual response of an http conversation.
 * It provides access to the response payload.
 * It also provides access to any header information.
 */
public interface HttpResponse extends Header, Closeable {

    /**
     * Provides access to the response body.
     * @return a standard java byte stream for helping with reading the response body.
     */
    InputStream getBody() throws IOException;

    /**
     * The status text that goes with getStatus. HttpRunnable does not read it.
     */
    String getStatusMsg();

    /**
     * Whether this status counts as success decides if HttpRunnable calls success or fail. The
     * body is read in both cases.
     */
    HttpStatus getStatus();

    /**
     * Releases the resources backing this response.
     */
    @Override
    void close();

    /**
     * @return The response Content-Length.
     */
    long getContentLength();
}
