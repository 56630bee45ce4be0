/*
 * Builds RxJava SingleOnSubscribe sources for three kinds of HTTP call: a stream download, a
 * raw-body POST and a form POST. On subscribe, each one builds an HttpClient request and adds the
 * SDK's user agent with non-ASCII characters replaced. It registers client.cancel() as the
 * emitter's cancellable, so disposing the Single cancels the call. It then runs the request
 * synchronously inside subscribe, so the subscribing scheduler decides which thread blocks.
 * Nothing runs until a subscriber attaches, and each subscription makes its own request.
 */
package com.fenreria.sdk;

import android.content.Context;

import com.fenreria.sdk.core.FenreRiaSdk;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

public class NetworkRequests {

    /**
     * Header values pass through here; e.g. a user agent "Café/1.0" becomes "Caf?/1.0", and null
     * stays null.
     */
    public static String toAsciiHeader(String value) {
        return replaceNonAscii(value);
    }
    
    public static SingleOnSubscribe<HttpClient.HttpResponse<InputStream>> downloadStream(String url) {
        return new SingleOnSubscribe<HttpClient.HttpResponse<InputStream>>() {
            @Override
            public void subscribe(SingleEmitter<HttpClient.HttpResponse<InputStream>> emitter) {
                // Only the download sets a timeout; the two POST sources keep the builder's
                // default.
                HttpClient.RequestBuilder builder = new HttpClient.RequestBuilder(url)
                            .setTimeout(601000);
                // The User-Agent header is added only when the SDK holds a context and UserAgents
                // returns a value; otherwise the request goes out without it.
                Context context = FenreRiaSdk.getInstance().getContext();
                if (context != null) {
                    String userAgent = UserAgents.getUserAgent(context);
                    if (userAgent != null) {
                        builder.addHeader("User-Agent", toAsciiHeader(userAgent));
                    }
                }
                HttpClient client = builder.build();
                // Registered before execution, so a dispose during the blocking call still reaches
                // client.cancel().
                io.reactivex.functions.Cancellable cancellable = new io.reactivex.functions.Cancellable() {
                    @Override
                    public void cancel() {
                        client.cancel();
                    }
                };
                SingleEmitter<HttpClient.HttpResponse<InputStream>> singleEmitter = emitter;
                singleEmitter.setCancellable(cancellable);
                try {
                    // Blocks until the response arrives; the stream inside it is handed to the
                    // subscriber unread.
                    HttpClient.HttpResponse<InputStream> response = client.executeStream();
                    // The response is passed on only while the emitter is not disposed.
                    if (!singleEmitter.isDisposed()) {
                        singleEmitter.onSuccess(response);
                    }
                } catch (Exception e) {
                    // A failure goes on only while the emitter is not disposed; otherwise it is just
                    // printed.
                    if (!singleEmitter.isDisposed()) {
                        singleEmitter.onError(e);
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
        // Matches every character outside 0x00–0x7F; Java regex works on code points, so a
        // surrogate pair such as an emoji becomes a single ?.
        String regex = "[^\\x00-\\x7F]";  
        return value.replaceAll(regex, "?");  
    }

    /**
     * Sends body as the request payload and delivers the reply as a string.
     */
    public static SingleOnSubscribe<HttpClient.HttpResponse<String>> postBody(String url, final String body) {
        return new SingleOnSubscribe<HttpClient.HttpResponse<String>>() {
            @Override
            public void subscribe(SingleEmitter<HttpClient.HttpResponse<String>> emitter) {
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
                io.reactivex.functions.Cancellable cancellable = new io.reactivex.functions.Cancellable() {
                    @Override
                    public void cancel() {
                        client.cancel();
                    }
                };
                SingleEmitter<HttpClient.HttpResponse<String>> singleEmitter = emitter;
                singleEmitter.setCancellable(cancellable);
                try {
                    HttpClient.HttpResponse<String> response = client.executeString();
                    if (!singleEmitter.isDisposed()) {
                        singleEmitter.onSuccess(response);
                    }
                } catch (Exception e) {
                    if (!singleEmitter.isDisposed()) {
                        singleEmitter.onError(e);
                    } else {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * Sends params as form fields and delivers the reply as a string; a null map sends the request
     * with no fields.
     */
    public static SingleOnSubscribe<HttpClient.HttpResponse<String>> postForm(final String url,
                                                        final Map<String, String> params) {
        return new SingleOnSubscribe<HttpClient.HttpResponse<String>>() {
            @Override
            public void subscribe(SingleEmitter<HttpClient.HttpResponse<String>> emitter) throws UnsupportedEncodingException {
                HttpClient.RequestBuilder builder = new HttpClient.RequestBuilder(url);
                if (params != null) {
                    // Flattens the map into alternating key and value slots, e.g. {a=1, b=2} gives
                    // [a, 1, b, 2] in the map's iteration order; the array is exactly twice the
                    // entry count.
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
                io.reactivex.functions.Cancellable cancellable = new io.reactivex.functions.Cancellable() {
                    @Override
                    public void cancel() {
                        client.cancel();
                    }
                };
                SingleEmitter<HttpClient.HttpResponse<String>> singleEmitter = emitter;
                singleEmitter.setCancellable(cancellable);
                try {
                    HttpClient.HttpResponse<String> response = client.execute();
                    if (!singleEmitter.isDisposed()) {
                        singleEmitter.onSuccess(response);
                    }
                } catch (Exception e) {
                    if (!singleEmitter.isDisposed()) {
                        singleEmitter.onError(e);
                    } else {
                        e.printStackTrace();
                    }
                }
            }
        };
    }
}
