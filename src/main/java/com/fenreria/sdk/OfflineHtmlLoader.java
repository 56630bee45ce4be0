/*
 * Downloads an HTML page and the images, stylesheets and scripts it references, so they can be
 * served offline, and records what was stored in an OfflineConfig. load builds one RxJava chain.
 * The page bytes come from the disk cache or the network on an IO thread and are parsed for
 * resource URLs. Each URL is registered, resolved to a local file from cache or network, and
 * scanned for background url(...) references if it is a stylesheet. Each stored path is then
 * recorded. The url, fromCache and statsStore fields are set by load and read by the helpers, so
 * an instance should run one load at a time.
 */
package com.fenreria.sdk;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class OfflineHtmlLoader {

    private static final String TAG = "v2";

    /**
     * The URL of the latest load call; the completion and error handlers format it into their
     * status text.
     */
    private String url;
    private OfflineListener listener;
    /**
     * Set to true once the page bytes were read from disk. resolveLocalPath then returns any
     * existing resource file without checking whether it has expired.
     */
    private boolean fromCache = false;

    private final Context context;
    private final PathUtils diskCache;
    private final OfflineConfigManager offlineStore;
    private final OfflineFetcher httpClient;
    /**
     * Replaced with a fresh instance on every load. The page and resource entries are written into
     * it while the chain runs, and it is handed to offlineStore only when the chain completes.
     */
    private OfflineConfig statsStore;

    /**
     * The listener starts out null unless it is set through the Builder, so every callback call
     * checks it for null first.
     */
    public OfflineHtmlLoader(Context context,
            OfflineConfigManager offlineStore,
            OfflineFetcher httpClient,
            PathUtils diskCache) {
        this.context = context;
        this.offlineStore = offlineStore;
        this.httpClient = httpClient;
        this.diskCache = diskCache;
    }

    /**
     * The loader is created when the Builder is constructed, and setListener changes that same
     * instance, so each build call returns the same object.
     */
    public static class Builder {

        private final OfflineHtmlLoader offlineHtmlLoader;

        public Builder(Context context,
                OfflineConfigManager offlineStore,
                OfflineFetcher httpClient,
                PathUtils diskCache) {
            offlineHtmlLoader = new OfflineHtmlLoader(context, offlineStore, httpClient, diskCache);
        }

        public OfflineHtmlLoader build() {
            return offlineHtmlLoader;
        }

        public Builder setListener(OfflineListener listener) {
            offlineHtmlLoader.listener = listener;
            return this;
        }
    }

    public interface OfflineListener {

        void onSuccess(String url, String html);

        void onFailure(String url);
    }

    /**
     * Returns at once and does its work asynchronously. excludersForCache holds tag names ("img",
     * "link", "script", "style") whose resources are skipped. The stats id comes from
     * UrlUtils.toId(url).
     */
    public void load(String url, String[] excludersForCache) {
        this.url = url;
        // Captured here because the error handler uses it to check whether a cached copy of the
        // page exists.
        final String cacheDir = HtmlCacheFiles.getCacheDirPath(context);
        final long startTime = System.currentTimeMillis();
        statsStore = new OfflineConfig();
        String adId = UrlUtils.toId(url);
        statsStore.setId(adId);

        // create the observable.
        Observable htmlFlow = Observable.create(
                new ObservableOnSubscribe<byte[]>() {
                    @Override
                    public void subscribe(ObservableEmitter<byte[]> emitter) {
                        Thread.currentThread().getName();
                        byte[] bytes = fetchBytes(url);
                        if (bytes != null) {
                            emitter.onNext(bytes);
                        } else {
                            IOException exception = new IOException("html null");
                            emitter.onError(exception);
                        }
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<byte[], ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(byte[] bytes) {
                        Set<String> resources = extractResourceUrls(url, bytes, excludersForCache);
                        Objects.toString(resources);
                        Thread.currentThread().getName();
                        return Observable.fromArray(resources.toArray(new String[0]));
                    }
                })
                .flatMap(createSaveMapper())
                .flatMap(createFetchMapper())
                .flatMap(createFetchFlow())
                .flatMap(createSaveFlow())
                .observeOn(AndroidSchedulers.mainThread());

        // use the observable.
        htmlFlow.subscribe(
                new Consumer<String[]>() {
                    @Override
                    public void accept(String[] array) {
                        if (array.length != 2) {
                            return;
                        }
                        String resourceUrl = array[0];
                        String path = array[1];
                        Thread.currentThread().getName();
                    }
                },
                new Consumer<Throwable>() {
                    // An error from any stage ends the whole chain, so later resources are not
                    // processed. The result then depends only on whether the page file exists in
                    // cacheDir, and statsStore is not saved on this path.
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.getMessage();
                        // check for html offline cache
                        boolean htmlSuccess = HtmlCacheFiles.findCachedFile(cacheDir, url, true) != null;
                        String.format(
                                "handle, done offline html: %s, htmlSuccess: %s, success: %s, used: %dms",
                                OfflineHtmlLoader.this.url, String.valueOf(htmlSuccess), false,
                                System.currentTimeMillis() - startTime);
                        if (htmlSuccess) {
                            if (listener != null) {
                                listener.onSuccess(url, null);
                            }
                        } else {
                            if (listener != null) {
                                listener.onFailure(url);
                            }
                        }
                    }
                },
                new Action() {
                    // Reached only when every resource has gone through the chain. Resources whose
                    // path came back null are still counted, because createSaveFlow just skips
                    // recording them. statsStore is saved before the listener is told.
                    @Override
                    public void run() {
                        boolean htmlSuccess = true;
                        String.format(
                                "handle, done offline html: %s, htmlSuccess: %s, success: %s, used: %dms",
                                OfflineHtmlLoader.this.url, String.valueOf(htmlSuccess), true,
                                System.currentTimeMillis() - startTime);
                        offlineStore.save(statsStore);
                        if (listener != null) {
                            listener.onSuccess(url, null);
                        }
                    }
                });
    }

    private byte[] fetchBytes(String url) {
        return fetchAndCache(url);
    }

    /**
     * Tries the sources in order: an unexpired cached page first, then the network, then the cache
     * again, whatever its age, if the network gives no response. A 304 reuses the cache. Any other
     * non-2xx code gives null. A 2xx body is stored on disk and becomes the page asset.
     */
    private byte[] fetchAndCache(String url) {
        if (!diskCache.isExpired(url)) {
            byte[] data = loadCachedBytes(url);
            if (data != null) {
                fromCache = true;
                return data;
            }
        }
        FetchResult response = httpClient
                .fetchHtml(context, url, null, 10000L);
        // When there is no response, stale cached bytes are preferred over failing.
        if (response == null) {
            byte[] data = loadCachedBytes(url);
            if (data != null) {
                fromCache = true;
            }
            return data;
        }
        try {
            byte[] data;
            Map<String, List<String>> headers = response.getHeaders();
            // A 304 keeps the stored body and refreshes the stored headers. loadCachedBytes has
            // just set the page asset when data is non-null, so getHtmlAsset is not null here.
            if (response.getCode() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                data = loadCachedBytes(url);
                if (data != null) {
                    fromCache = true;
                    diskCache.saveHeaders(url, headers);
                    statsStore.getHtmlAsset().setUpdateTime(System.currentTimeMillis());
                }
                return data;
            }
            if (response.getCode() < 200 || response.getCode() >= 300) {
                return null;
            }
            try {
                data = response.getBody();
            } catch (IOException e) {
                e.printStackTrace();
                data = null;
            }
            if (data == null) {
                return null;
            }
            diskCache.saveHeaders(url, headers);
            // The asset's path comes from wherever diskCache.save put the body, and both
            // timestamps are set to the same moment.
            String path = diskCache.save(url, data);
            OfflineConfig.HtmlAssetConfig asset = new OfflineConfig.HtmlAssetConfig();
            asset.setUrl(url);
            asset.setPath(path);
            asset.setCreateTime(System.currentTimeMillis());
            asset.setUpdateTime(System.currentTimeMillis());
            statsStore.setHtmlAsset(asset);
            return data;
        } finally {
            response.close();
        }
    }

    /**
     * Applies the page strategy to one resource and returns an absolute file path, or null when
     * nothing could be stored. When the page itself came from cache, any stored resource file is
     * used before the expiry check.
     */
    private String resolveLocalPath(String url) {
        String localPath = null;
        if (fromCache) {
            File file = diskCache.getResourceFile(url);
            localPath = file != null ? file.getAbsolutePath() : null;
            if (localPath != null) {
                return localPath;
            }
        }

        if (!diskCache.isExpired(url)) {
            File file = diskCache.getResourceFile(url);
            localPath = file != null ? file.getAbsolutePath() : null;
            if (localPath != null) {
                return localPath;
            }
        }

        FetchResult response = httpClient
                .fetchResource(context, url, null, 8000L);
        // With no network response, falls back to any stored file whatever its age, and logs when
        // there is none.
        if (response == null) {
            File file = diskCache.getResourceFile(url);
            localPath = file != null ? file.getAbsolutePath() : null;
            if (file == null) {
                Log.e(TAG, "offlineResource error: response error, cache not found.");
            }
            return localPath;
        }

        try {
            Map<String, List<String>> headers = response.getHeaders();
            // A 304 with no stored file returns null, so that resource goes unrecorded.
            if (response.getCode() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                File file = diskCache.getResourceFile(url);
                localPath = file != null ? file.getAbsolutePath() : null;
                if (localPath != null) {
                    diskCache.saveHeaders(url, headers);
                    return localPath;
                }

                Log.e(TAG, "offlineResource error: response 304, cache not found.");
                return localPath;
            }
            // Non-2xx codes and unreadable bodies give null, and createSaveFlow then skips the
            // resource.
            if (response.getCode() < 200 || response.getCode() >= 300) {
                return null;
            }
            byte[] data = null;
            try {
                data = response.getBody();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (data == null) {
                return null;
            }
            diskCache.saveHeaders(url, headers);
            localPath = diskCache.save(url, data);
            return localPath;
        } finally {
            response.close();
        }
    }

    /**
     * Has a side effect: the page asset in statsStore is replaced with one holding only the URL
     * and file path, no timestamps. This happens before the read, so it stays even if the read
     * fails.
     */
    private byte[] loadCachedBytes(String url) {
        File cachedFile = diskCache.getHtmlFile(url);
        if (cachedFile == null) {
            return null;
        }
        cachedFile.getName();
        OfflineConfig.HtmlAssetConfig asset = new OfflineConfig.HtmlAssetConfig();
        asset.setUrl(url);
        asset.setPath(cachedFile.getPath());
        statsStore.setHtmlAsset(asset);
        FileInputStream input = null;
        try {
            input = new FileInputStream(cachedFile);
            return StreamUtils.readBytes(input);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Resolves childUrl against url. A leading "//" takes url's scheme, a leading "/" is resolved
     * against the domain. Text starting with "http" is returned unchanged. Anything else is
     * resolved against url's directory.
     */
    private static String joinUrl(String url, String childUrl) {
        if (!childUrl.startsWith("/")) {
            if (childUrl.startsWith("http")) {
                return childUrl;
            }
            int lastSlashIndex = url.lastIndexOf("/");
            if (lastSlashIndex <= 0 || lastSlashIndex > url.length()) {
                return childUrl;
            }
            return url.substring(0, lastSlashIndex + 1) + childUrl;
        }
        if (childUrl.startsWith("//")) {
            return url.substring(0, url.indexOf(':') + 1) + childUrl;
        }
        String domain = UrlUtils.getDomain(url);
        return domain + childUrl;
    }

    private static String normalizeUrl(String baseUrl, String originUrl) {
        // Removes double quotes, turns backslashes into spaces, then removes every space. For
        // example, "\"a b.png\"" becomes "ab.png".
        String url = originUrl.replaceAll("\"", "").replace('\\', ' ').replaceAll(" ", "");
        // An empty originUrl gives null, and callers skip null results.
        if (TextUtils.isEmpty(originUrl)) {
            return null;
        }
        // data: URIs hold their content inline, so there is nothing to fetch and they are dropped.
        if (url.startsWith("data:")) {
            return null;
        }
        return joinUrl(baseUrl, url);
    }

    /**
     * Reads the stylesheet at path as UTF-8 and collects background and background-image url(...)
     * targets. Any read failure, or no path (the stylesheet was not stored), gives an empty set.
     */
    private static Set<String> extractCssUrls(String url, String path) {
        Set<String> resources = new HashSet<String>();
        if (path == null) {
            return resources;
        }
        String html = null;
        FileInputStream input = null;
        try {
            input = new FileInputStream(path);
            html = StreamUtils.readStringNamed(input, "utf-8");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (html == null) {
            return resources;
        }
        // Group 1 is everything between "url(" and the first ")" after it. For example,
        // "background: url(a.png)" yields "a.png".
        String reg = "background(?:-image)?:\\s*url\\((.+?)\\)";
        Pattern urlPattern = Pattern.compile(reg);
        Matcher matcher = urlPattern.matcher(html);
        while (matcher.find()) {
            String originUrl = matcher.group(1);
            if (originUrl != null && originUrl.length() > 0) {
                originUrl = normalizeUrl(url, originUrl);
                if (originUrl != null) {
                    resources.add(originUrl);
                }
            }
        }
        return resources;
    }

    /**
     * Decodes the page as UTF-8 and collects src or href values from img, link, script and style
     * tags, each resolved against the page URL. A null decode result gives an empty set.
     */
    public static Set<String> extractResourceUrls(
            final String url,
            byte[] bytes,
            String[] filters) {

        Set<String> excludes = new HashSet<String>();

        // exclude cache resources from filters, if any.
        if (filters != null && filters.length > 0) {
            List<String> list = Arrays.asList(filters);
            excludes.addAll(list);
        }

        final Set<String> resources = new HashSet<String>();

        String html = StreamUtils.decodeBytes(bytes, "utf-8");

        if (html != null) {
            // Filters are compared with exact tag names, so only "img", "link", "script" and
            // "style" have any effect.
            final boolean loadImages = !excludes.contains("img");
            final boolean loadLinks = !excludes.contains("link");
            final boolean loadScripts = !excludes.contains("script");
            final boolean loadStyles = !excludes.contains("style");

            HtmlParser.parse(html, new HtmlParser.TagHandler() {

                @Override
                public boolean handleTag(boolean opening, String tag, Editable output, Attributes attributes) {
                    // Only opening tags are considered, and each tag contributes at most one
                    // attribute value.
                    if (opening) {
                        String src = null;
                        // save image
                        if ("img".equals(tag) && loadImages) {
                            src = HtmlParser.getAttribute(attributes, "src");
                        }
                        // save style
                        else if ("link".equals(tag) && loadLinks) {
                            src = HtmlParser.getAttribute(attributes, "href");
                        }
                        // save script
                        else if ("script".equals(tag) && loadScripts) {
                            src = HtmlParser.getAttribute(attributes, "src");
                        }
                        // save style
                        else if ("style".equals(tag) && loadStyles) {
                            // For style tags the src attribute is read, the same as for img and
                            // script.
                            src = HtmlParser.getAttribute(attributes, "src");
                        }
                        if (src != null) {
                            src = normalizeUrl(url, src);
                            if (src != null) {
                                resources.add(src);
                            }
                        }
                    }
                    return false;
                }
            });
        }

        return resources;
    }

    public static Set<String> findCssUrls(String url, String path) {
        return extractCssUrls(url, path);
    }

    /**
     * Every URL gets its own Observable subscribed on an IO thread, and flatMap subscribes to them
     * as they arrive, so resources are resolved in parallel. The emitted pair is [url, path],
     * where path may be null. The same mapper handles URLs found inside stylesheets.
     */
    private Function<String, ObservableSource<String[]>> createFetchMapper() {
        return new Function<String, ObservableSource<String[]>>() {
            @Override
            public ObservableSource<String[]> apply(final String url) {
                return Observable.create(
                        new ObservableOnSubscribe<String[]>() {
                            @Override
                            public void subscribe(ObservableEmitter<String[]> emitter) {
                                Thread.currentThread().getName();
                                String path = resolveLocalPath(url);
                                String[] array = new String[]{url, path};
                                ObservableEmitter<String[]> createEmitter = emitter;
                                createEmitter.onNext(array);
                                createEmitter.onComplete();
                            }
                        })
                        .subscribeOn(Schedulers.io());
            }
        };
    }

    /**
     * For a stylesheet, the URLs it references are fetched as well. They are resolved against the
     * stylesheet's URL.
     */
    private Function<String[], ObservableSource<String[]>> createFetchFlow() {
        // Only URLs whose text ends with ".css" are scanned, so a stylesheet URL with a query
        // string is passed through without a scan. Stylesheets found inside a stylesheet are not
        // scanned again, because their pairs do not pass back through this step.
        return new Function<String[], ObservableSource<String[]>>() {
            @Override
            public ObservableSource<String[]> apply(String[] array) {
                String url = array[0];
                String path = array[1];
                if (url.endsWith(".css")) {
                    Set<String> resources = findCssUrls(url, path);
                    Objects.toString(resources);
                    Thread.currentThread().getName();
                    if (resources.size() > 0) {
                        // These referenced URLs go through createFetchMapper but not
                        // createSaveMapper, so addResource is never called for them. They still
                        // reach createSaveFlow, which calls updateResource for them.
                        String[] headUrls = resources.toArray(new String[0]);
                        Observable cssFlow = Observable
                                .fromArray(headUrls)
                                .flatMap(createFetchMapper());
                        ObservableSource<String[]> flowable = Observable.just(array);
                        if (cssFlow == null) {
                            throw new NullPointerException("other is null");
                        }
                        // emit the stylesheet together with the resources it references
                        return Observable.<ObservableSource<String[]>>fromArray(flowable, cssFlow).flatMap(source -> source, 2);
                    }
                }
                return Observable.just(array);
            }
        };
    }

    /**
     * Registers each page resource URL in statsStore before it is fetched. Running on the main
     * thread puts these addResource calls, and the updateResource calls in createSaveFlow, on a
     * single thread.
     */
    private Function<String, ObservableSource<String>> createSaveMapper() {
        return new Function<String, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(final String url) {
                return Observable.create(
                        new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> emitter) {
                                OfflineConfig.HtmlAssetConfig asset = new OfflineConfig.HtmlAssetConfig();
                                asset.setUrl(url);
                                statsStore.addResource(asset);
                                String content = url;
                                ObservableEmitter<String> createEmitter = emitter;
                                createEmitter.onNext(content);
                                createEmitter.onComplete();
                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Records the stored path and the current time for each resolved resource. A null path is not
     * recorded, but the pair is still passed downstream, so a failed resource does not end the
     * chain.
     */
    private Function<String[], ObservableSource<String[]>> createSaveFlow() {
        return new Function<String[], ObservableSource<String[]>>() {
            @Override
            public ObservableSource<String[]> apply(final String[] array) {
                return Observable.create(
                        new ObservableOnSubscribe<String[]>() {
                            @Override
                            public void subscribe(ObservableEmitter<String[]> emitter) {
                                String url = array[0];
                                String path = array[1];
                                if (path != null) {
                                    statsStore.updateResource(url, path, System.currentTimeMillis());
                                }
                                ObservableEmitter<String[]> createEmitter = emitter;
                                createEmitter.onNext(array);
                                createEmitter.onComplete();
                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
