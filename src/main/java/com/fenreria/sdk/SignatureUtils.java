/*
 * Signs request parameters with an MD5 over their sorted key=value text, so the same map always
 * gives the same 32-character hex string.
 */
package com.fenreria.sdk;

import java.nio.charset.StandardCharsets;
import java.security.DigestException;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signature: the parameters sorted by key, joined as k=v with "&" (null values left out),
 * then the lower-case hex MD5 of that text.
 */
public class SignatureUtils {
    public static String buildSignature(Map<String, String> params) throws DigestException {
        StringBuilder text = new StringBuilder();
        // The TreeMap copy sorts keys in natural String order and throws NullPointerException on a
        // null key; for example, {b=2, a=1, c=null} becomes "a=1&b=2".
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking gives the unsigned byte value, which prints as exactly two hex digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new DigestException(e);
        }
    }
}
