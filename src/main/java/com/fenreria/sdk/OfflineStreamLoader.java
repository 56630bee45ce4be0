/*
 * Opens input streams for the offline web cache through PathUtils: cached files are read from
 * disk, and a page fetched through OfflineFetcher is saved with its headers before its bytes are
 * returned from memory. Every method returns null rather than throwing, and the caller owns the
 * stream and must close it.
 */
package com.fenreria.sdk;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Streams of cached pages and resources, or of a page fetched now (and then cached).
 */
public class OfflineStreamLoader {
    private final Context context;
    private final OfflineConfigManager configs;
    private final OfflineFetcher fetcher;
    private final PathUtils store;

    public OfflineStreamLoader(Context context, OfflineConfigManager configs, OfflineFetcher fetcher, PathUtils store) {
        this.context = context;
        this.configs = configs;
        this.fetcher = fetcher;
        this.store = store;
    }

    public InputStream openResource(String url, String resourceUrl) {
        return open(store.getResourceFile(resourceUrl));
    }

    /**
     * The cached page while it is fresh, else null.
     */
    public InputStream readFromCache(String url) {
        // Freshness here is the file's age on disk as judged by PathUtils.isExpired, not the
        // server's headers.
        return store.isExpired(url) ? null : open(store.getResourceFile(url));
    }

    public InputStream readFromNetwork(String url, Map<String, String> headers, boolean addFenreria) {
        FetchResult result = fetcher.fetchHtml(context, url, headers, 10000L);
        if (result == null) {
            return null;
        }
        try {
            // A not-modified answer serves the stored copy, which is null when nothing is stored.
            if (result.getCode() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                return open(store.getResourceFile(url));
            }
            if (result.getCode() < 200 || result.getCode() >= 300) {
                return null;
            }
            // The headers are stored before the body; a failed save is not reported, and the bytes
            // are still returned.
            byte[] data = result.getBody();
            store.saveHeaders(url, result.getHeaders());
            store.save(url, data);
            return new ByteArrayInputStream(data);
        } catch (IOException e) {
            return null;
        } finally {
            // Runs on every exit once a result exists, including the early returns above.
            result.close();
        }
    }

    /**
     * A null file gives null, and a file that cannot be opened also gives null, since
     * FileNotFoundException is an IOException.
     */
    private static InputStream open(File file) {
        try {
            return file == null ? null : new FileInputStream(file);
        } catch (IOException e) {
            return null;
        }
    }
}
