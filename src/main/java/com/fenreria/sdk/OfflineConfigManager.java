/*
 * In-memory index of offline configs, keyed by the id of their page URL. A background thread fills
 * it once at construction, and save and remove keep it in step with the store. Lookups return null
 * until loading finishes; isLoaded, or the listener run on the main thread, tells when the index
 * is ready.
 */
package com.fenreria.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The offline configs in memory: loaded from OfflineConfigStore on a background thread (then the
 * LoadListener runs on the main thread), saved through it.
 */
public class OfflineConfigManager {
    private final OfflineConfigStore store;
    /**
     * A concurrent map because the loader thread writes it while the main thread may read it.
     */
    private final Map<String, OfflineConfig> configs = new ConcurrentHashMap<>();
    private volatile boolean loaded;
    private LoadListener loadListener;

    public interface LoadListener {
        void onLoaded();
    }

    public OfflineConfigManager(Context context) {
        store = new OfflineConfigStore(context, false);
        new Thread(() -> {
            List<OfflineConfig> stored = store.getConfigs();
            if (stored != null) {
                for (OfflineConfig config : stored) {
                    // Configs without a page asset have no key and are skipped.
                    if (config.getHtmlAssetConfig() != null) {
                        configs.put(config.getHtmlAssetConfig().getId(), config);
                    }
                }
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                loaded = true;
                // A listener set after this has run is never called, so check isLoaded first.
                if (loadListener != null) {
                    loadListener.onLoaded();
                }
            });
        }, "offline-configs").start();
    }

    public void setLoadListener(LoadListener listener) {
        loadListener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public OfflineConfig get(String url) {
        return configs.get(UrlUtils.toId(url));
    }

    public void save(OfflineConfig config) {
        OfflineConfig saved = store.saveConfig(config);
        if (saved != null) {
            // Only what the store returns is indexed, and it must carry a page asset.
            configs.put(saved.getHtmlAssetConfig().getId(), saved);
        }
    }

    public void remove(String url) {
        String id = UrlUtils.toId(url);
        configs.remove(id);
        store.deleteConfig(id);
    }
}
