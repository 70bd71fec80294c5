/*
 * Adapts okhttp to HttpRequest. Callers write the body into getBody and fill getHeader. execute
 * then builds an okhttp Request from the url, the headers and the method, runs it synchronously on
 * the calling thread and wraps the Response. The wrapper copies the headers once, opens the body
 * stream on the first getBody, and must be closed to release the connection.
 */
package com.base.httplibrary.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A request sent with okhttp. The body is form-encoded; GET sends none, as its arguments are in the
 * query.
 */
class OkHttpRequest implements HttpRequest {
    /**
     * Every non-GET body is labelled with this type, whatever bytes were written.
     */
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    private final OkHttpClient mClient;
    private final HttpMethod mMethod;
    private final String mUrl;
    /**
     * toByteArray copies the buffer at send time, so bytes written after execute are not sent.
     */
    private final ByteArrayOutputStream mBody = new ByteArrayOutputStream();
    private final HttpHeader mHeader = new HttpHeader();

    OkHttpRequest(OkHttpClient client, HttpMethod method, String url) {
        mClient = client;
        mMethod = method;
        mUrl = url;
    }

    @Override
    public OutputStream getBody() {
        return mBody;
    }

    @Override
    public HttpResponse execute() throws IOException {
        Request.Builder builder = new Request.Builder().url(mUrl);
        for (Map.Entry<String, String> entry : mHeader.entrySet()) {
            // header() replaces rather than adds, so each name is sent once.
            builder.header(entry.getKey(), entry.getValue());
        }
        if (mMethod == HttpMethod.GET) {
            builder.get();
        } else {
            // name() is the enum constant's spelling, which becomes the HTTP verb, e.g. POST.
            builder.method(mMethod.name(), RequestBody.create(FORM, mBody.toByteArray()));
        }
        // Blocks until the reply headers arrive and throws IOException on network failure, so it
        // must run off the main thread.
        return new OkHttpResponse(mClient.newCall(builder.build()).execute());
    }

    @Override
    public HttpMethod getMethod() {
        return mMethod;
    }

    @Override
    public URI getUri() {
        // URI.create throws the unchecked IllegalArgumentException for a malformed url.
        return URI.create(mUrl);
    }

    @Override
    public HttpHeader getHeader() {
        return mHeader;
    }

    private static class OkHttpResponse implements HttpResponse {
        private final Response mResponse;
        private final HttpHeader mHeader = new HttpHeader();
        private InputStream mBody;

        OkHttpResponse(Response response) {
            mResponse = response;
            // set replaces per name, and response.header returns the last value, so of repeated
            // headers only the last is kept.
            for (String name : response.headers().names()) {
                mHeader.set(name, response.header(name));
            }
        }

        @Override
        public InputStream getBody() {
            // Opened once and cached, so repeated calls share one stream and its read position.
            if (mBody == null) {
                mBody = mResponse.body().byteStream();
            }
            return mBody;
        }

        @Override
        public String getStatusMsg() {
            return mResponse.message();
        }

        @Override
        public HttpStatus getStatus() {
            return new HttpStatus(mResponse.code());
        }

        @Override
        public void close() {
            // Releases the body and its connection; call it after reading, on error statuses as
            // well.
            mResponse.close();
        }

        @Override
        public long getContentLength() {
            // okhttp returns -1 when the length is unknown, as for chunked replies.
            return mResponse.body().contentLength();
        }

        @Override
        public HttpHeader getHeader() {
            return mHeader;
        }
    }
}
