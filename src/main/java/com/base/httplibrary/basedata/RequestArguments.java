package com.base.httplibrary.basedata;

/**
 * One request argument. An unset (null) value is sent as an empty one.
 */
public class RequestArguments {
    private final String key;
    private final String value;

    public RequestArguments(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value == null ? "" : value;
    }
}
