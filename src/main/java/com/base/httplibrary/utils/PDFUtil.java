package com.base.httplibrary.utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PDFUtil {

    /**
     * Blocking GET of url, to be called off the main thread. Returns the body, or null on failure.
     */
    public static InputStream getStream(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() / 100 == 2) {
                return connection.getInputStream();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
