/*
 * Collects the request parameters for one URL; a later put of the same key replaces the earlier
 * value, and getParams hands out the live map.
 */
package com.fenreria.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * A request URL with its form parameters; every value is kept as its string form.
 */
public class ParamsBuilder {
    private final String url;
    private final Map<String, String> params = new HashMap<>();

    public ParamsBuilder(String url) {
        this.url = url;
    }

    public ParamsBuilder put(String key, Object value) {
        // A null value stays null, which SignatureUtils leaves out of the signed text.
        params.put(key, value == null ? null : String.valueOf(value));
        return this;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
