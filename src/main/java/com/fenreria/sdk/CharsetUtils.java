/*
 * Resolves a charset name, with a UTF-8 fallback.
 */
package com.fenreria.sdk;

import java.nio.charset.Charset;

public class CharsetUtils {
    /**
     * The named charset, or UTF-8 when the name is empty or unknown.
     */
    public static Charset charsetOf(String name) {
        try {
            // forName throws for null, empty, malformed or unsupported names, and all of these
            // fall back. For example, x-none gives UTF-8.
            return Charset.forName(name);
        } catch (Exception e) {
            return Charset.forName("UTF-8");
        }
    }
}
