/*
 * Insertion-ordered header map whose writes use LinkedHashMap's case-sensitive keys.
 */
package com.base.httplibrary.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Header names are looked up without regard to case.
 */
public class HttpHeader extends LinkedHashMap<String, String> implements NameValueMap<String, String> {

    @Override
    public String get(String key) {
        // Linear scan: with both "content-type" and "Content-Type" stored, the one inserted first
        // wins.
        for (Map.Entry<String, String> entry : entrySet()) {
            if (entry.getKey().equalsIgnoreCase(key)) {
                return entry.getValue();
            }
        }
        return null;
    }

    @Override
    public void set(String key, String value) {
        // put is case-sensitive, so "content-type" after "Content-Type" adds a second entry rather
        // than replacing the first.
        put(key, value);
    }

    @Override
    public void setAll(Map<String, String> map) {
        putAll(map);
    }

    public String getContentType() {
        return get("Content-Type");
    }
}
