package com.base.httplibrary.service;

import android.os.Handler;

import com.base.httplibrary.http.HttpRequest;
import com.base.httplibrary.http.OkHttpRequestFactory;

import java.net.URI;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs queued requests on worker threads. Each HttpRunnable is built in add, on the caller's thread,
 * so its Handler answers on that thread's Looper.
 */
public class WorkStation {
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final OkHttpRequestFactory mFactory = new OkHttpRequestFactory();
    private final Set<OkHttpRequestData> mRunning = new HashSet<>();

    public void add(final OkHttpRequestData data) {
        try {
            HttpRequest request = mFactory.createHttpRequest(new URI(data.getUrl()), data.getMethod());
            HttpRunnable runnable = new HttpRunnable(request, data, this);
            synchronized (mRunning) {
                mRunning.add(data);
            }
            mExecutor.execute(runnable);
        } catch (Exception e) {
            // Setup errors are answered later on this thread, never inside add.
            e.printStackTrace();
            if (data.getResponse() != null) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        data.getResponse().fail("您暂时无法访问网络");
                    }
                });
            }
        }
    }

    void finish(OkHttpRequestData data) {
        synchronized (mRunning) {
            mRunning.remove(data);
        }
    }
}
