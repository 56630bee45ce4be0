/*
 * Lets a caller stop a request that has already started.
 */
package com.fenreria.sdk;

/**
 * Handle of a running request.
 */
public interface Cancellable {
    void cancel();
}
