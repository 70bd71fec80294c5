/*
 * Performs one queued request on the thread that runs it and reports the result back through a
 * Handler. run writes the pre-encoded body, executes the request, records the response content
 * type, reads the whole body and posts it as a success or failure message. handleMessage then logs
 * the exchange and calls the BaseResponse. WorkStation.finish is called in finally on every exit
 * from run.
 */
package com.base.httplibrary.service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.base.httplibrary.http.HttpRequest;
import com.base.httplibrary.http.HttpResponse;
import com.base.httplibrary.utils.StrUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class HttpRunnable implements Runnable {
    private static final int MSG_ID_REQUEST_OK = 1;
    private static final int MSG_ID_REQUEST_FAIL = 2;
    private static final String TAG = "BaseHttpRequest";

    private final HttpRequest mHttpRequest;
    private final OkHttpRequestData mRequest;
    private final MyHandler mHandler;
    private final WorkStation mWorkStation;

    HttpRunnable(HttpRequest httpRequest, OkHttpRequestData request, WorkStation workStation) {
        mHttpRequest = httpRequest;
        mRequest = request;
        mWorkStation = workStation;
        // new Handler() binds to the Looper of the thread that constructs this object, so
        // callbacks run on that thread rather than on the worker.
        mHandler = new MyHandler();
    }

    @Override
    public void run() {
        try {
            mHttpRequest.getBody().write(mRequest.getData());
            HttpResponse httpResponse = mHttpRequest.execute();
            String contentType = httpResponse.getHeader().getContentType();
            mRequest.setContentType(contentType);
            // A non-success status still reads the body and passes it on as the failure text.
            if (httpResponse.getStatus().isSuccess()) {
                // Messages are sent only when a response callback exists, so handleMessage can
                // call getResponse() without a null check.
                if (mRequest.getResponse() != null) {
                    sendOKMessage(new String(getData(httpResponse)));
                }
            } else {
                if (mRequest.getResponse() != null) {
                    sendFailMessage(new String(getData(httpResponse)));
                }
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            if (mRequest.getResponse() != null) {
                sendFailMessage("您暂时无法访问网络");
            }
        } finally {
            mWorkStation.finish(mRequest);
        }
    }

    /**
     * Read errors are passed on, so run() reports a failure instead of a truncated body.
     */
    private byte[] getData(HttpResponse httpResponse) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[512];
        int l = 0;
        try {
            // Copies the body in 512-byte chunks until read returns -1.
            while ((l = httpResponse.getBody().read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, l);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        return byteArrayOutputStream.toByteArray();
    }

    private void printLogInfo(Message msg) {
        // Request bytes are decoded with the platform default charset. The data part is logged
        // only when StrUtil.isNull returns false.
        String data = new String(mRequest.getData());
        if (StrUtil.isNull(data)) {
            Log.d(TAG, "request: url = " + mRequest.getUrl());
        } else {
            Log.d(TAG, "request: url = " + mRequest.getUrl() + " data = " + data);
        }
        Log.d(TAG, "response: data = " + msg.obj.toString());

    }

    private void sendOKMessage(String content) {
        Message msg = new Message();
        msg.what = MSG_ID_REQUEST_OK;
        msg.obj = content;
        mHandler.sendMessage(msg);
    }

    private void sendFailMessage(String content) {
        Message msg = new Message();
        msg.what = MSG_ID_REQUEST_FAIL;
        msg.obj = content;
        mHandler.sendMessage(msg);

    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ID_REQUEST_OK:
                    printLogInfo(msg);
                    mRequest.getResponse().success(mRequest.getBaseRequest(), msg.obj.toString());
                    break;
                case MSG_ID_REQUEST_FAIL:
                    printLogInfo(msg);
                    mRequest.getResponse().fail(msg.obj.toString());
                    break;
            }
        }
    }

}
