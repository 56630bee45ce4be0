package com.fenreria.sdk;

import java.net.URI;

public class UrlUtils {
    /**
     * The URL without its "#fragment", so variants of one page share a key; null for null.
     */
    public static String normalize(String url) {
        if (url == null) {
            return null;
        }
        int hash = url.indexOf('#');
        return hash >= 0 ? url.substring(0, hash) : url;
    }

    /**
     * Id of the page's offline config: the hex hash of the normalized URL.
     */
    public static String toId(String url) {
        return Integer.toHexString(normalize(url).hashCode());
    }

    /**
     * "scheme://host[:port]" of the URL, "" when it has none.
     */
    public static String getDomain(String url) {
        try {
            URI uri = URI.create(url);
            return uri.getScheme() + "://" + uri.getRawAuthority();
        } catch (Exception e) {
            return "";
        }
    }
}
