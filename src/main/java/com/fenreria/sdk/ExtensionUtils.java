/*
 * Extracts a file extension from a URL string.
 */
package com.fenreria.sdk;

public class ExtensionUtils {
    /**
     * The extension of the URL's last path segment with its dot (".css"), "" when there is none.
     */
    public static String getExtension(String url) {
        String path = url;
        int end = path.length();
        for (char c : new char[]{'#', '?'}) {
            int i = path.indexOf(c);
            if (i >= 0 && i < end) {
                end = i;
            }
        }
        path = path.substring(0, end);
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // dot > 0 rejects names such as .htaccess, and the length test allows at most five
        // characters after the dot. For example, style.min.css?v=2 gives .css.
        return dot > 0 && name.length() - dot <= 6 ? name.substring(dot) : "";
    }
}
