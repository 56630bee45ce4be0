/*
 * Downloads an HTML page or another resource through HttpClient as a conditional request. Both
 * fetch methods read the stored response headers for the URL from the PathUtils store. When a
 * cached file exists, they turn its Last-Modified and ETag into If-Modified-Since and
 * If-None-Match, so the server can answer that nothing changed. Caller headers are copied except
 * User-Agent, and Cache-Control max-age=0 is always added. An exception while executing is logged
 * with the elapsed seconds and yields null. The two methods differ only in the isHtml flag used to
 * locate the cached file and in the log text.
 */
package com.fenreria.sdk;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Map;

/**
 * 资源拉取器
 */
public class OfflineFetcher {

    /**
     * Holds the response headers stored earlier for each URL, which are the source of the
     * validators.
     */
    private final PathUtils store;

    public OfflineFetcher(PathUtils store) {
        this.store = store;
    }

    /**
     * 加载 HTML
     * @param context Context.
     * @param url html url.
     * @param headers 拉取 HTML 时使用的 http headers.
     * @param timeoutMs 超时时间
     * @return 响应，失败时为 null
     */
    public FetchResult fetchHtml(Context context, String url, Map<String, String> headers, long timeoutMs) {
        // With isHtml true the URL is normalized before hashing, matching files that were saved
        // under the normalized name.
        String filePath = HtmlCacheFiles.getCachedFilePath(context, url, true);
        Map<String, List<String>> clientHeaders = store.getHeaders(url);
        String lastModified = null;
        String eTag = null;
        // Validators are sent only when both a cached file and stored headers exist; otherwise the
        // request is unconditional and a full body is expected.
        if (filePath != null && clientHeaders != null) {
            for (Map.Entry<String, List<String>> header : clientHeaders.entrySet()) {
                String key = header.getKey();
                List<String> values = header.getValue();
                // Missing or empty value lists are skipped, and only the first value of each list
                // is used; if keys differing only in case both appear, the one iterated last wins.
                if (values == null || values.size() == 0) {
                    continue;
                }
                if (key.equalsIgnoreCase("Last-Modified")) {
                    lastModified = values.get(0);
                } else if (key.equalsIgnoreCase("ETag")) {
                    eTag = values.get(0);
                }
            }
        }
        HttpClient.RequestBuilder builder = new HttpClient.RequestBuilder(url)
                .setTimeout((int) timeoutMs);

        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String key = entry.getKey();
                // Null keys and any casing of User-Agent are dropped; every other caller header is
                // passed through unchanged.
                if (key == null || key.equalsIgnoreCase("User-Agent")) {
                    continue;
                }
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        if (lastModified != null) {
            builder.addHeader("If-Modified-Since", lastModified);
        }

        if (eTag != null) {
            builder.addHeader("If-None-Match", eTag);
        }

        builder.addHeader("Cache-Control", "max-age=0");

        // The start time covers building and sending the request, so the logged duration reflects
        // the whole attempt; e.g. 2500 ms is logged as 2.5s.
        long startTimestamp = System.currentTimeMillis();
        HttpClient httpClient = builder
                .build();

        try {
            // Only stream execution sits inside the try, so an exception from build() reaches the
            // caller instead of turning into null.
            FetchResult response = new FetchResult(httpClient.executeStream());
            UrlUtils.normalize(url);
            response.getCode();
            System.currentTimeMillis();
            return response;
        } catch (Exception e) {
            Log.e("OfflineFetcher", "download html: " + UrlUtils.normalize(url) + " error , used: "
                     + ((System.currentTimeMillis() - startTimestamp) / 1000f) + "s"
                    + "\n" + e.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Follows the same flow as fetchHtml, but the cached file is looked up with isHtml false, so
     * the raw, un-normalized URL is hashed.
     */
    public FetchResult fetchResource(Context context, String url, Map<String, String> headers, long timeoutMs) {
        String filePath = HtmlCacheFiles.getCachedFilePath(context, url, false);
        Map<String, List<String>> clientHeaders = store.getHeaders(url);
        String lastModified = null;
        String eTag = null;
        if (filePath != null && clientHeaders != null) {
            for (Map.Entry<String, List<String>> header : clientHeaders.entrySet()) {
                String key = header.getKey();
                List<String> values = header.getValue();
                if (values == null || values.size() == 0) {
                    continue;
                }
                if (key.equalsIgnoreCase("Last-Modified")) {
                    lastModified = values.get(0);
                } else if (key.equalsIgnoreCase("ETag")) {
                    eTag = values.get(0);
                }
            }
        }
        HttpClient.RequestBuilder builder = new HttpClient.RequestBuilder(url)
                .setTimeout((int) timeoutMs);

        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String key = entry.getKey();
                if (key == null || key.equalsIgnoreCase("User-Agent")) {
                    continue;
                }
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        if (lastModified != null) {
            builder.addHeader("If-Modified-Since", lastModified);
        }

        if (eTag != null) {
            builder.addHeader("If-None-Match", eTag);
        }

        builder.addHeader("Cache-Control", "max-age=0");

        long startTimestamp = System.currentTimeMillis();
        HttpClient httpClient = builder
                .build();

        try {
            FetchResult response = new FetchResult(httpClient.executeStream());
            UrlUtils.normalize(url);
            response.getCode();
            System.currentTimeMillis();
            return response;
        } catch (Exception e) {
            Log.e("OfflineFetcher", "download resource: " + UrlUtils.normalize(url) + " error , used: "
                    + ((System.currentTimeMillis() - startTimestamp) / 1000f) + "s"
                    + "\n" + e.getLocalizedMessage());
            return null;
        }
    }
}
