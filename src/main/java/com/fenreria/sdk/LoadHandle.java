/*
 * Lets a caller stop an image load it started; cancel is its only operation.
 */
package com.fenreria.sdk;

/**
 * Handle of an image load.
 */
public interface LoadHandle {
    void cancel();
}
