/*
 * Keeps a process-wide map of cached entries, reached through one lazily created instance. Each
 * lookup turns the caller's name into a map key with CacheKeys.keyOf. getBoolean and getObject
 * leave the entry in place. takeStream hands the stream out once and removes the entry, so a
 * second call with the same name returns null. A null or empty name returns null from every
 * getter.
 */
package com.fenreria.sdk;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class CacheManager {

    private static CacheManager instance;
    private static final Object lock = new Object();

    /**
     * Keys are CacheKeys.keyOf(name), not raw names, so any code that adds entries must convert
     * names the same way or lookups will miss.
     */
    private Map<String, CacheEntry> entries = new HashMap<String, CacheEntry>();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                instance = new CacheManager();
            }
        }
        return instance;
    }

    public Boolean getBoolean(String s) {
        if (s != null && s.length() != 0) {
            String key = CacheKeys.keyOf(s);
            CacheEntry entry = entries.get(key);
            if (entry != null) {
                return entry.getBool();
            }
        }
        return null;
    }

    public InputStream takeStream(String s) {
        InputStream inputStream = null;
        if (s != null && s.length() != 0) {
            String key = CacheKeys.keyOf(s);
            CacheEntry entry = entries.get(key);
            if (entry != null) {
                inputStream = entry.getStream();
                // Removing the entry right after reading gives the stream a single consumer; this
                // map keeps no reference to it afterwards.
                entries.remove(key);
            }
        }
        return inputStream;
    }

    public Object getObject(String s) {
        if (s != null && s.length() != 0) {
            String key = CacheKeys.keyOf(s);
            CacheEntry entry = entries.get(key);
            if (entry != null) {
               return entry.getValue();
            }
        }
        return null;
    }
}
