/*
 * Loads one image URL for an optional ImageView and listener, both held weakly. load first looks
 * for a file under the URL's key in DiskCache and decodes it on an IO thread; only if that yields
 * nothing does a download chain run, saving the HTTP body to a numbered temp file, decoding it,
 * then handing the file to DiskCache on one shared executor. The first decoded value is delivered
 * on the main thread; when neither source yields one, or the download fails, the listener gets
 * onFailed. setView and setListener must be called before the result arrives for it to reach them.
 */
package com.fenreria.sdk;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageRequest<T> {

    /**
     * Holds the application context, so a pending request does not keep an Activity's context
     * reachable.
     */
    private final Context context;
    private final int width;
    private final int height;
    private final ImageDecoder<T> loader;
    private final String url;
    /**
     * Weak references: a view or listener that has been garbage-collected is skipped on delivery.
     */
    private WeakReference<ImageView> viewRef;
    private WeakReference<ImageListener<T>> listenerRef;
    /**
     * Counter shared by every request, incremented under the class lock, used only to tell temp
     * file names apart.
     */
    private static int sequence = 0;

    /**
     * One thread for all requests, so cache saves from concurrent downloads run one at a time.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public ImageRequest(Context context, String url, int width, int height, ImageDecoder<T> loader) {
        this.context = context.getApplicationContext();
        this.url = url;
        this.width = width;
        this.height = height;
        this.loader = loader;
    }

    public void setView(ImageView view) {
        this.viewRef = new WeakReference<>(view);
    }

    public void setListener(ImageListener<T> listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    @SuppressWarnings("Convert2MethodRef")
    public LoadHandle load() {
        // The cached image (errors turn into an empty source) comes before the download;
        // only the first result is delivered.
        Observable<T> fetch1 = fetch(url);
        // Errors while reading or decoding the cached file become an empty source, so the download
        // still runs.
        Observable<T> cached = fetch1.onErrorResumeNext((io.reactivex.functions.Function<Throwable, ObservableSource<T>>) error -> emptyOnError(error));
        Observable<T> fetch2 = buildFetchChain(url);
        if (fetch2 == null) {
            throw new NullPointerException("source2 is null");
        }
        // concatArray subscribes to the download only after the cache source completes empty;
        // firstOrError disposes after the first item, and if both sources are empty it signals
        // NoSuchElementException, which reaches onError.
        Single<T> first = Observable.concatArray(cached, fetch2).firstOrError();
        Single<T> push = first.observeOn(AndroidSchedulers.mainThread());
        Consumer<T> onResult = v -> notifyResult(v);
        Consumer<Throwable> onFailure = error -> onError(error);
        // The returned handle wraps this disposable, so disposing it stops both the loading and
        // the delivery.
        Disposable observer = push.subscribe(onResult, onFailure);
        return new SubscriptionLoadHandle(observer);
    }

    private void notifyResult(T drawable) {
        if (viewRef != null) {
            ImageView view = viewRef.get();
            if (view != null) {
                // How the decoded value is shown is left to the decoder's display method.
                loader.display(view, drawable);
            }
        }
        if (listenerRef != null) {
            ImageListener<T> listener = listenerRef.get();
            if (listener != null) {
                listener.onLoaded(drawable);
            }
        }
    }

    private void onError(Throwable throwable) {
        // Every failure, including "nothing found", reaches the listener as onFailed with no cause
        // passed on.
        throwable.printStackTrace();
        if (listenerRef != null) {
            ImageListener<T> listener = listenerRef.get();
            if (listener != null) {
                listener.onFailed();
            }
        }
    }

    private Observable<T> fetch(String url) {
        Observable<File> raw = Observable.create((ObservableOnSubscribe<File>) emitter -> loadFromCache(url, emitter));
        // subscribeOn(io) keeps the cache lookup and decoding off the calling thread.
        return raw.flatMap(file -> decodeCachedFile(file)).subscribeOn(Schedulers.io());
    }

    /**
     * Used for downloaded temp files; its body is the same as decodeCachedFile.
     */
    private ObservableSource<T> decodeFile(File file) {
        ObservableOnSubscribe<T> source = createDecoderSource(context, file, width, height);
        return Observable.create(source);
    }

    /**
     * Used for cache hits; same decoder source as decodeFile.
     */
    private ObservableSource<T> decodeCachedFile(File file) {
        ObservableOnSubscribe<T> source = createDecoderSource(context, file, width, height);
        return Observable.create(source);
    }

    private ObservableOnSubscribe<T> createDecoderSource(Context appContext, File file, int width, int height) {
        return new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) {
                // A null decode emits nothing: on the cache path this lets the download run, on
                // the download path the chain ends empty and firstOrError fails.
                T image = loader.decode(appContext, file, width, height);
                if (image != null) {
                    emitter.onNext(image);
                }
                emitter.onComplete();
            }
        };
    }

    @SuppressWarnings("Convert2MethodRef")
    private Observable<T> buildFetchChain(String url) {
        DiskCache diskCache = DiskCache.get(context);
        int index;
        synchronized (ImageRequest.class) {
            index = ++sequence;
        }
        // Example: index 7 gives ".07.tmp" and index 123 gives ".23.tmp", so temp names repeat
        // every 100 requests.
        String suffix = String.format(Locale.ENGLISH, ".%02d.tmp", index % 100);
        // The temp file lives in the cache directory under the URL's cache key plus the suffix, so
        // downloads of the same URL get separate files unless their indices are 100 apart.
        String cachePath = DiskCache.keyFor(url) + suffix;
        String tmpPath = new File(diskCache.getDirectory(), cachePath).getAbsolutePath();
        Observable<HttpClient.HttpResponse<InputStream>> source = Single.create(NetworkRequests.downloadStream(this.url))
                .subscribeOn(Schedulers.io()).toObservable();
        Observable<T> flowable = source
                .flatMap(response -> fromResponse(tmpPath, response))
                .flatMap(file -> decodeFile(file));
        // Moving to the shared executor makes saveToCache for all requests run serially.
        Observable<T> observed = flowable.observeOn(Schedulers.from(executor));
        // Saving runs only after a successful decode, and it moves the temp file into the cache
        // rather than writing the decoded value.
        Consumer<T> save = v -> saveToCache(tmpPath, diskCache, v);
        return observed.doOnNext(save);
    }

    /**
     * Keeps the download only when no cached file exists or its byte length differs; otherwise the
     * temp file is deleted.
     */
    private void saveToCache(String tmpPath, DiskCache diskCache, Object result) {
        File tmpFile = new File(tmpPath);
        if (!tmpFile.exists()) {
            return;
        }
        long fileSize = tmpFile.length();
        File exist = diskCache.getFile(url);
        // Only lengths are compared: an existing 2048-byte file and a new 2048-byte download count
        // as the same, while a 2050-byte download replaces it.
        boolean save = exist == null || exist.length() != fileSize;
        if (save) {
            diskCache.put(url, new File(tmpPath));
        } else {
            Log.w("FenreRia", "save image, already exists.");
            tmpFile.delete();
        }
    }

    /**
     * Emits the cached file only when it exists and completes either way, so a miss produces an
     * empty source.
     */
    private void loadFromCache(String url, ObservableEmitter<File> e) {
        DiskCache diskCache = DiskCache.get(context);
        String cachePath = DiskCache.keyFor(url);
        File file = new File(diskCache.getDirectory(), cachePath);
        if (file.exists()) {
            e.onNext(file);
        }
        e.onComplete();
    }

    private static ObservableSource<File> fromResponse(String path, HttpClient.HttpResponse<InputStream> response) {
        // Only status 200 is saved; any other code, for example 404, closes the body and returns
        // an empty source, which later ends in onFailed through firstOrError.
        if (response.code == 200) {
            Single<File> saved = Single.create(StreamUtils.save(response.body, path))
                    .subscribeOn(Schedulers.io());
            return saved.toObservable();
        }
        StreamUtils.closeQuietly(response.body);
        return Observable.empty();
    }

    /**
     * The error itself is dropped; only the empty fallback is kept.
     */
    private static <T> ObservableSource<T> emptyOnError(Throwable error) {
        return Observable.empty();
    }
}
