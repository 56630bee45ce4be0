/*
 * One-method callback with no arguments: it signals completion and carries no result.
 */
package com.fenreria.sdk.core;

/**
 * Called on the main thread once FenreRiaSdk.initialize has finished.
 */
public interface SdkInitializationListener {
    void onInitializationFinished();
}
