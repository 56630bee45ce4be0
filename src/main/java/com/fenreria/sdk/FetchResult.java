/*
 * Wraps a streamed HTTP response for callers that need the status, headers and body bytes. The
 * caller must close it afterwards.
 */
package com.fenreria.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * A fetched page or resource: status, headers and a body read once.
 */
public class FetchResult {
    private final HttpClient.HttpResponse<InputStream> response;

    public FetchResult(HttpClient.HttpResponse<InputStream> response) {
        this.response = response;
    }

    public int getCode() {
        return response.code;
    }

    public Map<String, List<String>> getHeaders() {
        return response.headers;
    }

    public byte[] getBody() throws IOException {
        // The stream is consumed here. A null body, as for an error status with no error data,
        // gives null.
        return response.body == null ? null : StreamUtils.readBytes(response.body);
    }

    public void close() {
        StreamUtils.closeQuietly(response.body);
    }
}
