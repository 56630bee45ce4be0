/*
 * Process-wide image cache keyed by the MD5 hex of each URL. get returns the shared instance,
 * getFile looks up a URL, and put moves a downloaded file into place.
 */
package com.fenreria.sdk;

import android.content.Context;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Ad images on disk, in cacheDir/fenreria_images, one file per URL named by the URL's MD5.
 */
public class DiskCache {
    private static DiskCache instance;
    private final File directory;

    private DiskCache(File directory) {
        this.directory = directory;
        directory.mkdirs();
    }

    public static synchronized DiskCache get(Context context) {
        File directory = new File(context.getCacheDir(), "fenreria_images");
        // The instance is rebuilt when the directory differs from the held one's, so it always
        // points at the current context's cacheDir.
        if (instance == null || !instance.directory.equals(directory)) {
            instance = new DiskCache(directory);
        }
        return instance;
    }

    public static String keyFor(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            // Sign 1 keeps the number positive, and %032x pads to 32 hex digits, so leading zero
            // bytes survive in the name.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return String.valueOf(url.hashCode());
        }
    }

    public File getDirectory() {
        return directory;
    }

    /**
     * The cached file, or null when there is none.
     */
    public File getFile(String url) {
        File file = new File(directory, keyFor(url));
        return file.exists() ? file : null;
    }

    public boolean put(String url, File file) {
        File target = new File(directory, keyFor(url));
        // Any old file is removed first. If renameTo then fails, for example across file systems,
        // false is returned and the URL has no cached file.
        target.delete();
        return file.renameTo(target);
    }
}
