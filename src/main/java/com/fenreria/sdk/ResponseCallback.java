/*
 * Callback for one ad server call: the parsed data, or an error code, message and raw body.
 */
package com.fenreria.sdk;

/**
 * Result of an ad server request, delivered on the main thread.
 */
public interface ResponseCallback<T> {
    void onSuccess(T data);

    void onError(int code, String message, String body);
}
