/*
 * Turns a BaseRequest into a queued HTTP call. Each initData overload chooses POST or GET, may
 * store a per-instance base URL, and then passes through setRequestData. setRequestData prefixes
 * the base URL, stores the form-encoded parameters as the body, and adds the request to the static
 * WorkStation shared by all instances. sGlobalUrl and sTokenId are process-wide settings.
 * sGlobalUrl must be set before any request made without a globalUrl, and TokenRequestData reads
 * sTokenId.
 */
package com.base.httplibrary.service;

import com.base.httplibrary.basedata.RequestArguments;
import com.base.httplibrary.http.HttpMethod;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class HttpApiProvider {

    private static String sGlobalUrl;

    private static String sTokenId;

    private static final String ENCODING = "utf-8";

    private static WorkStation sWorkStation = new WorkStation();
    /**
     * Set by the globalUrl overloads and kept afterwards. Later calls on the same instance that
     * pass no globalUrl still use it instead of sGlobalUrl.
     */
    private String mGlobalUrl;

    public static String getsTokenId() {
        return sTokenId;
    }

    public static void setsTokenId(String sTokenId) {
        HttpApiProvider.sTokenId = sTokenId;
    }

    private static String getsGlobalUrl() {
        return sGlobalUrl;
    }

    public static void setsGlobalUrl(String sGlobalUrl) {
        HttpApiProvider.sGlobalUrl = sGlobalUrl;
    }

    /**
     * Joins URL-encoded key=value pairs with & and returns the bytes in the platform default
     * charset. For example, (a,"1 2") and (b,"x") give "a=1+2&b=x". A null or empty list gives no
     * bytes.
     */
    private static byte[] encodeParam(List<RequestArguments> params) {
        if (params == null || params.isEmpty()) {
            return "".getBytes();
        }
        StringBuilder sb = new StringBuilder();
        try {
            int i = 0;
            for (RequestArguments e : params) {
                sb.append(URLEncoder.encode(e.getKey(), ENCODING)).append("=").append(URLEncoder.encode(e.getValue(), ENCODING));
                // The index check keeps & off the last pair.
                if (i != (params.size() - 1)) {
                    sb.append("&");
                }
                i++;
            }
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        return sb.toString().getBytes();
    }

    /**
     * Uses the same encoding but returns a query string with a leading ?, such as "?a=1+2&b=x". An
     * empty list gives "", so the URL is left unchanged.
     */
    private String encodeParamToString(List<RequestArguments> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("?");
        try {
            int i = 0;
            for (RequestArguments e : params) {
                sb.append(URLEncoder.encode(e.getKey(), ENCODING)).append("=").append(URLEncoder.encode(e.getValue(), ENCODING));
                if (i != (params.size() - 1)) {
                    sb.append("&");
                }
                i++;
            }
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        return sb.toString();
    }

    protected void initData(BaseRequest baseRequest, String url, final BaseResponse response) {
        setRequestData(baseRequest, url, response, HttpMethod.POST);
    }

    protected void initData(BaseRequest baseRequest, String globalUrl, String url, final BaseResponse response) {
        mGlobalUrl = globalUrl;
        setRequestData(baseRequest, url, response, HttpMethod.POST);

    }

    protected void initData(BaseRequest baseRequest, String url, final BaseResponse response, boolean isPost) {
        if (isPost) {
            setRequestData(baseRequest, url, response, HttpMethod.POST);
        } else {
            // For GET, the parameters go onto the relative url before setRequestData adds the base
            // URL.
            setRequestData(baseRequest, url + encodeParamToString(baseRequest.buildRequestData()), response, HttpMethod.GET);
        }

    }

    protected void initData(BaseRequest baseRequest, String globalUrl, String url, final BaseResponse response, boolean isPost) {
        mGlobalUrl = globalUrl;
        if (isPost) {
            setRequestData(baseRequest, url, response, HttpMethod.POST);
        } else {
            setRequestData(baseRequest, url + encodeParamToString(baseRequest.buildRequestData()), response, HttpMethod.GET);
        }

    }

    /**
     * The final URL is mGlobalUrl + url when an initData overload was given a globalUrl, else
     * sGlobalUrl + url. For example, "base/" and "login" give "base/login".
     */
    private void setRequestData(BaseRequest baseRequest, String url, final BaseResponse response, HttpMethod method) {
        OkHttpRequestData okHttpRequestData = new OkHttpRequestData();
        okHttpRequestData.setBaseRequest(baseRequest);
        okHttpRequestData.setUrl((mGlobalUrl != null ? mGlobalUrl : sGlobalUrl) + url);
        okHttpRequestData.setResponse(response);
        okHttpRequestData.setMethod(method);
        okHttpRequestData.setData(encodeParam(baseRequest.buildRequestData()));
        startHttp(okHttpRequestData);
    }

    private void startHttp(OkHttpRequestData data) {
        sWorkStation.add(data);
    }
}
