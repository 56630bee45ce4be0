/*
 * Builds and runs one blocking HTTP request from a RequestBuilder. executeStream opens the
 * connection, writes any body and returns the status, headers and an open body stream. execute
 * reads that stream into a string and closes it, and cancel can act from another thread through
 * the volatile fields.
 */
package com.fenreria.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One HTTP request over HttpURLConnection: POST when it has a body or form params, else GET.
 */
public class HttpClient {
    private final RequestBuilder request;
    /**
     * Non-null only while executeStream is talking to the server, so cancel disconnects just a
     * request that is in progress.
     */
    private volatile HttpURLConnection connection;
    private volatile boolean cancelled;

    private HttpClient(RequestBuilder request) {
        this.request = request;
    }

    public HttpResponse<String> execute() throws IOException {
        HttpResponse<InputStream> response = executeStream();
        InputStream in = response.body;
        try {
            // The body is always decoded as UTF-8, whatever the Content-Type says. Error bodies
            // come back as text rather than as an exception.
            String body = in == null ? null : StreamUtils.readStringWithCharset(in, java.nio.charset.StandardCharsets.UTF_8);
            return new HttpResponse<>(response.code, body, response.headers);
        } finally {
            StreamUtils.closeQuietly(in);
        }
    }

    public HttpResponse<String> executeString() throws IOException {
        return execute();
    }

    /**
     * The body stream is the error stream for a status of 400 or more; the caller closes it.
     */
    public HttpResponse<InputStream> executeStream() throws IOException {
        // A cancel before this point makes the request fail at once. The flag is not checked again
        // later.
        if (cancelled) {
            throw new IOException("cancelled");
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
        connection = conn;
        // The same timeout applies to connect and read: 15000 ms unless the builder sets another.
        conn.setConnectTimeout(request.timeout);
        conn.setReadTimeout(request.timeout);
        for (Map.Entry<String, String> header : request.headers.entrySet()) {
            conn.setRequestProperty(header.getKey(), header.getValue());
        }
        byte[] body = request.body;
        // An explicit body wins over params. Params are turned into a form only when no body is
        // set.
        if (body == null && request.params != null) {
            StringBuilder form = new StringBuilder();
            // Pairs are read two at a time: a trailing odd key is dropped and a null value skips
            // its pair. For example, a, 1 2, b, null, c, & gives a=1+2&c=%26.
            for (int i = 0; i + 1 < request.params.length; i += 2) {
                if (request.params[i + 1] == null) {
                    continue;
                }
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(request.params[i], "UTF-8")).append('=')
                        .append(URLEncoder.encode(request.params[i + 1], "UTF-8"));
            }
            body = form.toString().getBytes("UTF-8");
            // Set after the caller's headers, so it replaces any Content-Type given through
            // addHeader.
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        }
        // A non-null body means POST, so even an empty form is posted. Method and doOutput must be
        // set before getOutputStream connects.
        if (body != null) {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
        }
        int code = conn.getResponseCode();
        // getErrorStream can return null when the server sent no error body, so body may be null.
        InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        Map<String, List<String>> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
            // HttpURLConnection lists the status line under a null key, and that entry is left
            // out.
            if (h.getKey() != null) {
                headers.put(h.getKey(), h.getValue());
            }
        }
        // From here the caller owns the body: a later cancel() no longer cuts the connection.
        connection = null;
        return new HttpResponse<>(code, in, headers);
    }

    public void cancel() {
        cancelled = true;
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    public static class HttpResponse<T> {
        public final int code;
        public final T body;
        public final Map<String, List<String>> headers;

        public HttpResponse(int code, T body, Map<String, List<String>> headers) {
            this.code = code;
            this.body = body;
            this.headers = headers;
        }
    }

    public static class RequestBuilder {
        private final String url;
        private int timeout = 15000;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private byte[] body;
        private String[] params;

        public RequestBuilder(String url) {
            this.url = url;
        }

        public RequestBuilder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public RequestBuilder addHeader(String name, String value) {
            // A later header with the same name replaces the earlier value.
            headers.put(name, value);
            return this;
        }

        public RequestBuilder setBody(byte[] body) {
            this.body = body;
            return this;
        }

        /**
         * Form fields as key, value pairs.
         */
        public RequestBuilder setParams(String[] params) {
            this.params = params;
            return this;
        }

        public HttpClient build() {
            // The client keeps this builder itself, so changing the builder after build also
            // changes the request.
            return new HttpClient(this);
        }
    }
}
