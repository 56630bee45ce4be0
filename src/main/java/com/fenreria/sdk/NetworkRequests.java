package com.fenreria.sdk;

import android.content.Context;

import com.fenreria.sdk.core.FenreRiaSdk;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Each factory returns a deferred request. Nothing is sent until subscribe runs, and every
 * subscription builds and executes its own HttpClient.
 */
public class NetworkRequests {

    /**
     * Null passes through as null.
     */
    public static String toAsciiHeader(String value) {
        return replaceNonAscii(value);
    }
    
    public static kb.k_2<HttpClient.HttpResponse<InputStream>> downloadStream(String url) {
        return new kb.k_2<HttpClient.HttpResponse<InputStream>>() {
            @Override
            public void subscribe(kb.i_2<HttpClient.HttpResponse<InputStream>> emitter) {
                // Only downloads set a timeout here; postBody and postForm keep the builder's
                // default.
                HttpClient.RequestBuilder builder = new HttpClient.RequestBuilder(url)
                            .setTimeout(601000);
                Context context = FenreRiaSdk.getInstance().getContext();
                // User-Agent is added only when both the SDK context and the agent string are
                // non-null; otherwise the request goes out without it.
                if (context != null) {
                    String userAgent = UserAgents.getUserAgent(context);
                    if (userAgent != null) {
                        builder.addHeader("User-Agent", toAsciiHeader(userAgent));
                    }
                }
                HttpClient client = builder.build();
                // Cancelling reaches the same client that runs the request.
                ob.b cancellable = new ob.b() {
                    @Override
                    public void cancel() {
                        client.cancel();
                    }
                };
                // Assumes the emitter given to subscribe is a ub.a_2.a_3; any other type fails
                // here with ClassCastException.
                ub.a_2.a_3<HttpClient.HttpResponse<InputStream>> singleEmitter = (ub.a_2.a_3) emitter;
                // This is handed over before the blocking call, so the cancellable is already in
                // place while the request runs.
                pb.c_2.g(singleEmitter, new pb.a_2(cancellable));
                try {
                    HttpClient.HttpResponse<InputStream> response = client.executeStream();
                    // The response is passed to c only while e() returns false.
                    if (!singleEmitter.e()) {
                        singleEmitter.c(response);
                    }
                } catch (Exception e) {
                    // A failure goes to a only while e() returns false; otherwise it is just
                    // printed.
                    if (!singleEmitter.e()) {
                        singleEmitter.a(e);
                    } else {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    // Header values must be plain ASCII
    private static String replaceNonAscii(String value) {
        if (value == null) {
            return null;
        }  
        // Each character outside 0x00–0x7F becomes one "?", so "café" becomes "caf?".
        String regex = "[^\\x00-\\x7F]";  
        return value.replaceAll(regex, "?");  
    }

    public static kb.k_2<HttpClient.HttpResponse<String>> postBody(String url, final String body) {
        return new kb.k_2<HttpClient.HttpResponse<String>>() {
            @Override
            public void subscribe(kb.i_2<HttpClient.HttpResponse<String>> emitter) {
                HttpClient.RequestBuilder builder = new HttpClient.RequestBuilder(url)
                            .setBody(body.getBytes());
                Context context = FenreRiaSdk.getInstance().getContext();
                if (context != null) {
                    String userAgent = UserAgents.getUserAgent(context);
                    if (userAgent != null) {
                        builder.addHeader("User-Agent", toAsciiHeader(userAgent));
                    }
                }
                HttpClient client = builder.build();
                ob.b cancellable = new ob.b() {
                    @Override
                    public void cancel() {
                        client.cancel();
                    }
                };
                ub.a_2.a_3<HttpClient.HttpResponse<String>> singleEmitter = (ub.a_2.a_3) emitter;
                pb.c_2.g(singleEmitter, new pb.a_2(cancellable));
                try {
                    HttpClient.HttpResponse<String> response = client.executeString();
                    if (!singleEmitter.e()) {
                        singleEmitter.c(response);
                    }
                } catch (Exception e) {
                    if (!singleEmitter.e()) {
                        singleEmitter.a(e);
                    } else {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    public static kb.k_2<HttpClient.HttpResponse<String>> postForm(final String url,
                                                        final Map<String, String> params) {
        return new kb.k_2<HttpClient.HttpResponse<String>>() {
            @Override
            public void subscribe(kb.i_2<HttpClient.HttpResponse<String>> emitter) throws UnsupportedEncodingException {
                HttpClient.RequestBuilder builder = new HttpClient.RequestBuilder(url);
                // A null map sends no params, and an empty map sends an empty array.
                if (params != null) {
                    // The map is flattened into key, value pairs in its iteration order: {a=1,
                    // b=2} gives [a, 1, b, 2].
                    String[] paramStrings = new String[params.size() * 2];
                    int pos = 0;
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        paramStrings[pos++] = entry.getKey();
                        paramStrings[pos++] = entry.getValue();
                    }
                    builder.setParams(paramStrings);
                }
                Context context = FenreRiaSdk.getInstance().getContext();
                if (context != null) {
                    String userAgent = UserAgents.getUserAgent(context);
                    if (userAgent != null) {
                        builder.addHeader("User-Agent", toAsciiHeader(userAgent));
                    }
                }
                HttpClient client = builder.build();
                ob.b cancellable = new ob.b() {
                    @Override
                    public void cancel() {
                        client.cancel();
                    }
                };
                ub.a_2.a_3<HttpClient.HttpResponse<String>> singleEmitter = (ub.a_2.a_3) emitter;
                pb.c_2.g(singleEmitter, new pb.a_2(cancellable));
                try {
                    HttpClient.HttpResponse<String> response = client.execute();
                    if (!singleEmitter.e()) {
                        singleEmitter.c(response);
                    }
                } catch (Exception e) {
                    if (!singleEmitter.e()) {
                        singleEmitter.a(e);
                    } else {
                        e.printStackTrace();
                    }
                }
            }
        };
    }
}
