/*
 * Creates OkHttpRequest objects that share one OkHttpClient, either a default one or one supplied
 * by the caller. Each timeout setter rebuilds the client through newBuilder and replaces the
 * field. Only requests created afterwards get the new timeout; requests created earlier keep the
 * client they were given.
 */
package com.base.httplibrary.http;

import java.net.URI;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpRequestFactory implements HttpRequestFactory {

    private OkHttpClient mClient;

    public OkHttpRequestFactory() {
        mClient = new OkHttpClient();
    }

    public OkHttpRequestFactory(OkHttpClient client) {
        mClient = client;
    }

    public void setReadTimeOut(int millis) {
        mClient = mClient.newBuilder().readTimeout(millis, TimeUnit.MILLISECONDS).build();
    }

    public void setWriteTimeOut(int millis) {
        mClient = mClient.newBuilder().writeTimeout(millis, TimeUnit.MILLISECONDS).build();
    }

    public void setConnectionTimeOut(int millis) {
        mClient = mClient.newBuilder().connectTimeout(millis, TimeUnit.MILLISECONDS).build();
    }

    @Override
    public HttpRequest createHttpRequest(URI uri, HttpMethod httpMethod) {
        return new OkHttpRequest(mClient, httpMethod, uri.toString());
    }
}
