package com.base.httplibrary.http;

import java.util.Map;

/**
 * This interface describes a map that holds one string value per string key.
 *
 * @param <K> the key type.
 * @param <V> the value type.
 */
public interface NameValueMap<K, V> extends Map<K, V> {

    /**
     * Gets the value associated with the specified key.
     * @param key the key to find.
     * @return the value associated with the key.
     */
    String get(String key);

    /**
     * Sets the key to the specified value.
     *
     * @param key the key to store.
     * @param value the value to store.
     */
    void set(String key, String value);

    /**
     * Adds all of the values in the specified map to the current map.
     * @param map the map to add.
     */
    void setAll(Map<String, String> map);
}
