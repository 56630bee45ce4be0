/*
 * Derives cache keys and path prefixes from URLs: normalize drops the fragment, toId hashes the
 * result, and pathsOf walks up the URL's path segments.
 */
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
        // A negative hash prints as eight hex digits, since toHexString treats it as unsigned; a
        // null url throws.
        return Integer.toHexString(normalize(url).hashCode());
    }

    /**
     * The normalized URL and each of its parent paths, most specific first:
     * "http://a/x/y", "http://a/x", "http://a".
     */
    public static String[] pathsOf(java.net.URL url) {
        java.util.List<String> paths = new java.util.ArrayList<>();
        String path = normalize(url.toString());
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String domain = getDomain(path);
        while (path.length() > domain.length()) {
            paths.add(path);
            path = path.substring(0, Math.max(path.lastIndexOf('/'), domain.length()));
        }
        paths.add(domain);
        return paths.toArray(new String[0]);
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
