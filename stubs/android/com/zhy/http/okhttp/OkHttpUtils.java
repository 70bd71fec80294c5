// Stand-in for okhttputils (com.zhy.http.okhttp): builds a multipart POST, runs it with okhttp and reports on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtils {
    private static OkHttpClient sClient;

    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static class PostFormBuilder {
        private final MultipartBody.Builder mBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        private String mUrl;

        public PostFormBuilder addFile(String name, String filename, File file) {
            String type = URLConnection.guessContentTypeFromName(filename);
            mBody.addFormDataPart(name, filename,
                    RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file));
            return this;
        }

        public PostFormBuilder url(String url) {
            mUrl = url;
            return this;
        }

        public RequestCall build() {
            return new RequestCall(new Request.Builder().url(mUrl).post(mBody.build()).build());
        }
    }

    public static class RequestCall {
        private final Request mRequest;

        RequestCall(Request request) {
            mRequest = request;
        }

        /**
         * Callbacks always get id 0 here, whereas okhttputils passes the id given to the request
         * builder; this stub also makes no onBefore, onAfter or progress calls.
         */
        public <T> void execute(final Callback<T> callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            client().newCall(mRequest).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    main.post(() -> callback.onError(call, e, 0));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            throw new IOException("request failed , reponse's code is : " + response.code());
                        }
                        T result = callback.parseNetworkResponse(response, 0);
                        main.post(() -> callback.onResponse(result, 0));
                    } catch (Exception e) {
                        main.post(() -> callback.onError(call, e, 0));
                    } finally {
                        response.close();
                    }
                }
            });
        }
    }
}
