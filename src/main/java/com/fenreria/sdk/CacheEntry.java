/*
 * Holds one untyped cached value, with typed getters that return null instead of throwing when the
 * type differs.
 */
package com.fenreria.sdk;

import java.io.InputStream;

/**
 * One value of CacheManager: a flag, a stream or any object.
 */
public class CacheEntry {
    private final Object value;

    public CacheEntry(Object value) {
        this.value = value;
    }

    public Boolean getBool() {
        // Unboxing a null result into a primitive boolean throws, so callers need a null check.
        return value instanceof Boolean ? (Boolean) value : null;
    }

    public InputStream getStream() {
        return value instanceof InputStream ? (InputStream) value : null;
    }

    public Object getValue() {
        return value;
    }
}
