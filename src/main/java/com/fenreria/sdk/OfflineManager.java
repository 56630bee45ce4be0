/*
 * Single entry point for offline web caching: it wires an OfflineConfigManager, a PathUtils header
 * and file store, and an OfflineFetcher together, and hands them to short-lived loaders that read
 * cached or network HTML and resources. A synchronized set of normalized URLs keeps two fetches of
 * the same page from overlapping: each fetch path marks a URL before fetching and unmarks it when
 * done. Cache trimming waits until the config manager reports that it has loaded, then runs the
 * store's trimCache on the io scheduler.
 */
package com.fenreria.sdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 离线包管理
 */
public class OfflineManager {

    /**
     * Created on the first getInstance call; later calls ignore their context argument.
     */
    private static OfflineManager instance;

    private Context context;

    private OfflineConfigManager configStore;

    /**
     * URLs are stored normalized, so variants that normalize alike count as one fetch.
     */
    private Set<String> fetchingUrls = Collections.synchronizedSet(new HashSet<String>());

    private PathUtils htmlStore;

    private OfflineFetcher fetcher;

    /**
     * Set when startFreeCache is called before configs load, so the load listener can run the trim
     * later.
     */
    private boolean pendingFreeCache;

    private boolean configLoaded;

    private OfflineManager(Context context) {
        this.context = context.getApplicationContext();
        this.configStore = new OfflineConfigManager(this.context);
        this.htmlStore = new PathUtils(this.context, configStore);
        this.fetcher = new OfflineFetcher(this.htmlStore);
        // As soon as configs load, the listener replays a trim that was deferred.
        configStore.setLoadListener(new OfflineConfigManager.LoadListener() {
            @Override
            public void onLoaded() {
                configLoaded = true;
                if (pendingFreeCache) {
                    startFreeCache();
                }
            }
        });
        // A context that is not an Application passes null to the lifecycle watcher, while the
        // stored context is still the application context.
        Application app = context instanceof Application ? (Application) context : null;
        new OfflineLifecycleWatcher(app, this, configStore);
    }

    public static OfflineManager getInstance(Context context) {
        if (instance == null) {
            instance = new OfflineManager(context);
        }
        return instance;
    }

    public static void onFreeCacheSuccess(Void v) {
        handleFreeCacheSuccess(v);
    }

    public static void runFreeCache(OfflineManager manager, ObservableEmitter<Void> emitter) {
        manager.freeCache(emitter);
    }

    public static void onFreeCacheError(Throwable e) {
        handleFreeCacheError(e);
    }

    /**
     * 清除指定 HTML 的缓存.
     *
     * @param url html url
     */
    public void clearCache(String url) {
        htmlStore.clearCache(url);
    }

    /**
     * 读取 HTML
     */
    public InputStream openResource(String url, String resourceUrl) {
        // Each call builds a fresh loader that shares this manager's config store, fetcher and
        // file store.
        OfflineStreamLoader streamLoader =
                new OfflineStreamLoader(context, configStore, fetcher, htmlStore);
        return streamLoader.openResource(url, resourceUrl);
    }

    public Map<String, List<String>> getHeaders(String url) {
        return htmlStore.getHeaders(url);
    }

    /**
     * 是否存在指定 url 的缓存.
     *
     * @param url html url
     */
    public boolean hasCache(String url) {
        return htmlStore.findCache(url) != null;
    }

    /**
     * 缓存是否仍在有效期内 一天有效
     *
     * @param config offlineConfig
     */
    public static boolean isFresh(OfflineConfig config) {
        if (config == null) {
            return false;
        }
        OfflineConfig.HtmlAssetConfig asset = config.getHtmlAsset();
        if (asset == null) {
            return false;
        }

        // A config counts as fresh for 86,400,000 ms (24 h) after the asset's update time; e.g. an
        // asset updated 23 h ago is fresh and one updated 25 h ago is not.
        return (System.currentTimeMillis() - asset.getUpdateTime()) < (24 * 60 * 60 * 1000);
    }

    /**
     * 是否过期
     *
     * @param config offlineConfig
     */
    public boolean isStale(OfflineConfig config) {
        // Unlike isFresh, this method requires a non-null config. A missing asset or a missing
        // Last-Modified counts as stale; otherwise the store compares the date.
        OfflineConfig.HtmlAssetConfig asset = config.getHtmlAsset();
        if (asset == null) {
            return true;
        }

        boolean needReload = true;
        String lastModified = asset.getLastModified();
        if (lastModified != null) {
            needReload = htmlStore.isOutdated(lastModified);
        }

        return needReload;
    }

    /**
     * 从缓存中获取 HTML
     */
    public InputStream readHtmlFromNetwork(String url, Map<String, String> headers, boolean addFenreria) {
        OfflineStreamLoader loader = new OfflineStreamLoader(context, this.configStore,
                this.fetcher, this.htmlStore);
        // The cache is tried first, and the fetching set is checked only on a miss.
        InputStream inputStream = loader.readFromCache(url);
        if (inputStream != null) {
            return inputStream;
        }
        // If another call is already fetching this URL, the method returns null at once instead of
        // waiting.
        if (isFetching(url)) {
            Log.e("OfflineManager", "readHtmlFromNetwork skip: " + url + ", already fetching.");
            return null;
        }
        markFetching(url);
        InputStream stream = loader.readFromNetwork(url, headers, addFenreria);
        // The URL is unmarked once readFromNetwork returns, whether the stream is null or not.
        unmarkFetching(url);
        return stream;
    }

    /**
     * 请求网络
     */
    public void prefetchHtml(final String url, final OfflineHtmlLoader.OfflineListener listener) {
        prefetchHtml(url, null, listener);
    }

    /**
     * 请求网络
     */
    public void prefetchHtml(final String url, final String[] ext,
                             final OfflineHtmlLoader.OfflineListener listener) {
        // A duplicate prefetch fails at once through the caller's listener, without starting a
        // loader.
        if (isFetching(url)) {
            Log.e("OfflineManager", "prefetchHtml skip: " + url + ", already fetching.");
            if (listener != null) {
                listener.onFailure(url);
            }
            return;
        }
        markFetching(url);

        // The wrapper clears the fetching mark before passing the result on, so the caller's
        // listener may start another prefetch of the same URL.
        OfflineHtmlLoader.OfflineListener offlineListener = new OfflineHtmlLoader.OfflineListener() {
            @Override
            public void onFailure(String url) {
                unmarkFetching(url);
                if (listener != null) {
                    listener.onFailure(url);
                }
            }

            @Override
            public void onSuccess(String url, String htmlPath) {
                unmarkFetching(url);
                if (listener != null) {
                    listener.onSuccess(url, htmlPath);
                }
            }
        };
        new OfflineHtmlLoader.Builder(context, configStore, fetcher, htmlStore)
                .setListener(offlineListener)
                .build()
                .load(url, ext);
    }

    /**
     * Null URLs are never tracked, so isFetching is always false for them.
     */
    private void markFetching(String url) {
        if (url == null) {
            return;
        }
        fetchingUrls.add(UrlUtils.normalize(url));
    }

    private void unmarkFetching(String url) {
        if (url == null) {
            return;
        }
        fetchingUrls.remove(UrlUtils.normalize(url));
    }

    private boolean isFetching(String url) {
        if (url == null) {
            return false;
        }
        return fetchingUrls.contains(UrlUtils.normalize(url));
    }

    // 清理结果不做处理
    private static void handleFreeCacheError(Throwable e) {}

    private static void handleFreeCacheSuccess(Void v) {}

    /**
     * Completion is signalled only after trimCache returns.
     */
    private void freeCache(ObservableEmitter<Void> emitter) {
        htmlStore.trimCache();
        emitter.onComplete();
    }

    /**
     * 清理离线缓存，配置未加载时延后执行
     */
    public void startFreeCache() {
        // Before configs load, the request is remembered instead of run, and repeated early calls
        // collapse into one deferred trim.
        if (!configLoaded) {
            Log.w("OfflineManager", "startFreeCache error, configs not loaded.");
            pendingFreeCache = true;
            return;
        }
        pendingFreeCache = false;
        // Work runs on the io scheduler and results are delivered on the main thread; both
        // handlers ignore their input.
        Observable
                .create(new ActionConsumer(this, 2))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> onFreeCacheSuccess(null), e -> onFreeCacheError(e));
    }

}
