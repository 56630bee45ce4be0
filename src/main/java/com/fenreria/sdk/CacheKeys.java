/*
 * Derives cache keys from URLs by delegating to UrlUtils.toId.
 */
package com.fenreria.sdk;

public class CacheKeys {
    /**
     * The key of a URL: its id (hash of the normalized URL).
     */
    public static String keyOf(String url) {
        return UrlUtils.toId(url);
    }
}
