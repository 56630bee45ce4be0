/*
 * Memory callback that asks the OfflineManager to free cache space when the UI is hidden or memory
 * runs low; it registers itself in the constructor, and this class has no step that unregisters
 * it.
 */
package com.fenreria.sdk;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

/**
 * Trims the offline cache when the app's UI goes to the background. Does nothing without an
 * Application.
 */
public class OfflineLifecycleWatcher implements ComponentCallbacks2 {
    private final OfflineManager manager;

    public OfflineLifecycleWatcher(Application app, OfflineManager manager, OfflineConfigManager configs) {
        this.manager = manager;
        if (app != null) {
            app.registerComponentCallbacks(this);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        // Levels from TRIM_MEMORY_UI_HIDDEN up, including the background ones, trigger trimming;
        // the lower RUNNING_ levels do not.
        if (level >= TRIM_MEMORY_UI_HIDDEN) {
            manager.startFreeCache();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
        manager.startFreeCache();
    }
}
