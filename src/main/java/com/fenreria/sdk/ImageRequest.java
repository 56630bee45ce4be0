package com.fenreria.sdk;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads one image from the disk cache or the network and decodes it at the requested size. The
 * result goes to a weakly held view and listener.
 */
final class ImageRequest<T> {

    private final Context context;
    private final int width;
    private final int height;
    private final ImageDecoder<T> loader;
    private final String url;
    /**
     * Weak references keep a pending load from holding a view or listener alive. A result whose
     * target was collected is dropped.
     */
    private WeakReference<ImageView> viewRef;
    private WeakReference<ImageListener<T>> listenerRef;
    /**
     * Shared counter, guarded by the class lock, that gives each download its own temporary file
     * name.
     */
    private static int sequence = 0;

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public ImageRequest(Context context, String url, int width, int height, ImageDecoder<T> loader) {
        // Only the application context is kept, so a request never retains an Activity.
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
        kb.b<T> fetch1 = fetch(url);
        tb.m_2 cached = new tb.m_2<>(fetch1, error -> emptyOnError(error));
        kb.b<T> fetch2 = buildFetchChain(url);
        if (fetch2 == null) {
            throw new NullPointerException("source2 is null");
        }
        kb.e_2[] sources = {cached, fetch2};
        tb.b concat = new tb.b<>(kb.b.e(sources), kb.a_2.a);
        tb.f_2 first = new tb.f_2<>(concat);
        lb.b scheduler = lb.a_2.a();
        kb.h_2 push = new ub.e_2<>(first, scheduler);
        ob.c_2<T> onResult = v -> notifyResult(v);
        ob.c_2<Throwable> onFailure = error -> onError(error);
        sb.c_2 observer = new sb.c_2<>(onResult, onFailure);
        push.a(observer);
        return new SubscriptionLoadHandle(observer);
    }

    private void notifyResult(T drawable) {
        if (viewRef != null) {
            ImageView view = viewRef.get();
            if (view != null) {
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

    /**
     * The listener gets onFailed without the cause, and the view is left unchanged.
     */
    private void onError(Throwable throwable) {
        throwable.printStackTrace();
        if (listenerRef != null) {
            ImageListener<T> listener = listenerRef.get();
            if (listener != null) {
                listener.onFailed();
            }
        }
    }

    private kb.b<T> fetch(String url) {
        kb.b raw = kb.b.b((kb.d_2<File>) emitter -> loadFromCache(url, emitter));
        return raw.c(file -> decodeCachedFile((File) file)).j(ac.a_2.c);
    }

    private kb.e_2 decodeFile(File file) {
        kb.d_2<T> source = createDecoderSource(context, file, width, height);
        return kb.b.b(source);
    }

    private kb.e_2 decodeCachedFile(File file) {
        kb.d_2<T> source = createDecoderSource(context, file, width, height);
        return kb.b.b(source);
    }

    /**
     * Emits the decoded image only when the decoder returns non-null, then completes. A null
     * decode completes with no value.
     */
    private kb.d_2<T> createDecoderSource(Context appContext, File file, int width, int height) {
        return new kb.d_2<T>() {
            @Override
            public void subscribe(kb.c_2<T> emitter) {
                T image = loader.decode(appContext, file, width, height);
                if (image != null) {
                    emitter.f(image);
                }
                emitter.c();
            }
        };
    }

    @SuppressWarnings("Convert2MethodRef")
    private kb.b<T> buildFetchChain(String url) {
        DiskCache diskCache = DiskCache.get(context);
        int index;
        synchronized (ImageRequest.class) {
            index = ++sequence;
        }
        // Only the last two digits of the counter are used. For example, request 123 gets
        // ".23.tmp".
        String suffix = String.format(Locale.ENGLISH, ".%02d.tmp", index % 100);
        // The temporary file sits in the cache directory, named from the same URL key as the final
        // entry plus the suffix.
        String cachePath = DiskCache.keyFor(url) + suffix;
        String tmpPath = new File(diskCache.getDirectory(), cachePath).getAbsolutePath();
        ub.f_2 observable = kb.h_2.c(NetworkRequests.downloadStream(this.url))
                .e(ac.a_2.c);
        kb.b source = (Object) observable instanceof rb.a_2
                ? ((rb.a_2) (Object) observable).b()
                : new ub.g_2<>(observable);
        kb.b flowable = source
                .c(response -> fromResponse(tmpPath, (HttpClient.Response) response))
                .c(file -> decodeFile((File) file));
        tb.l_2 observed = flowable.g(new wb.d_2(executor));
        ob.c_2 save = v -> saveToCache(tmpPath, diskCache, v);
        return new tb.d_2<>(observed, save);
    }

    /**
     * Does nothing when no temporary file was written, for example after a non-200 response.
     */
    private void saveToCache(String tmpPath, DiskCache diskCache, Object result) {
        File tmpFile = new File(tmpPath);
        if (!tmpFile.exists()) {
            return;
        }
        long fileSize = tmpFile.length();
        File exist = diskCache.getFile(url);
        // Stores the download unless an entry of the same byte length already exists. In that case
        // the entry is kept and the temporary file is deleted.
        boolean save = exist == null || exist.length() != fileSize;
        if (save) {
            diskCache.put(url, new File(tmpPath));
        } else {
            Log.w("FenreRia", "save image, already exists.");
            tmpFile.delete();
        }
    }

    /**
     * Emits the cached file only if it exists, then completes either way. A cache miss therefore
     * yields no value and the download is used.
     */
    private void loadFromCache(String url, kb.c_2<File> e) {
        DiskCache diskCache = DiskCache.get(context);
        String cachePath = DiskCache.keyFor(url);
        File file = new File(diskCache.getDirectory(), cachePath);
        if (file.exists()) {
            e.f(file);
        }
        e.c();
    }

    private static kb.e_2 fromResponse(String path, HttpClient.Response response) {
        // Only a 200 body is written to the temporary path. Any other code gives an empty source,
        // so nothing is saved or decoded.
        if (response.code == 200) {
            ub.f_2 saved = kb.h_2.c(StreamUtils.save((InputStream) response.body, path))
                    .e(ac.a_2.c);
            return (Object) saved instanceof rb.a_2
                    ? ((rb.a_2) (Object) saved).b()
                    : new ub.g_2<>(saved);
        }
        return tb.g_2.a;
    }

    /**
     * Errors while reading the cache are swallowed so that the download still runs.
     */
    private static kb.e_2 emptyOnError(Throwable error) {
        return tb.g_2.a;
    }
}
