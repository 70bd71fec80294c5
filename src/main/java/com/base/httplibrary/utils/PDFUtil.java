package com.base.httplibrary.utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PDFUtil {

    /**
     * Blocking GET of url, to be called off the main thread. Returns the reply's body, an error
     * reply's too, or null when nothing answers.
     */
    public static InputStream getStream(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            return connection.getResponseCode() / 100 == 2 ? connection.getInputStream() : connection.getErrorStream();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
