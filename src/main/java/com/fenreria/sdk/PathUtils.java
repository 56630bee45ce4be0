/*
 * File layer of the offline cache: it maps URLs to files in the HtmlCacheFiles directory, stores
 * bodies with a JSON copy of their headers, judges freshness by age and trims the directory by
 * size. File getters return null when the directory is unavailable or the file is missing, so
 * callers can treat null as a cache miss. clearCache also drops the URL's entry from
 * OfflineConfigManager.
 */
package com.fenreria.sdk;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The files of the offline cache (cacheDir/offlineweb): pages and resources named by
 * HtmlCacheFiles, the response headers of each beside it ("<name>_headers"). A file is fresh for a
 * day after it was stored.
 */
public class PathUtils {
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    private static final long MAX_AGE_MS = 24 * 60 * 60 * 1000L;
    /**
     * 20 × 1024 × 1024 = 20,971,520 bytes.
     */
    private static final long MAX_CACHE_BYTES = 20L * 1024 * 1024;

    private final Context context;
    private final OfflineConfigManager configs;
    private final Gson gson = new Gson();

    public PathUtils(Context context, OfflineConfigManager configs) {
        this.context = context;
        this.configs = configs;
    }

    /**
     * A stored path as a file path ("file://" dropped).
     */
    public static String resolvePath(String filePath) {
        return filePath.startsWith("file://") ? filePath.substring(7) : filePath;
    }

    private File fileOf(String url, boolean isHtml) {
        String dir = HtmlCacheFiles.getCacheDirPath(context);
        return dir == null ? null : new File(dir, HtmlCacheFiles.buildCacheName(url, isHtml));
    }

    public File getHtmlFile(String url) {
        File file = fileOf(url, true);
        return file != null && file.isFile() ? file : null;
    }

    public File getResourceFile(String url) {
        File file = fileOf(url, false);
        return file != null && file.isFile() ? file : null;
    }

    public File findCache(String url) {
        return getHtmlFile(url);
    }

    public boolean isExpired(String url) {
        File file = getResourceFile(url);
        // A missing file counts as expired; for example, a file stored 25 hours ago is 90,000,000
        // ms old, which is over the limit.
        return file == null || System.currentTimeMillis() - file.lastModified() > MAX_AGE_MS;
    }

    /**
     * True when the Last-Modified date is unreadable or more than a day old.
     */
    public boolean isOutdated(String lastModified) {
        try {
            // Parsed in the HTTP date format with US day and month names; a null or differently
            // shaped text throws and counts as outdated.
            long time = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).parse(lastModified).getTime();
            return System.currentTimeMillis() - time > MAX_AGE_MS;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Stores the bytes; returns the file's path, null when it could not be written.
     */
    public String save(String url, byte[] data) {
        File file = fileOf(url, false);
        if (file == null) {
            return null;
        }
        try {
            // Files.write with default options replaces any earlier content of the file.
            java.nio.file.Files.write(file.toPath(), data);
            HtmlCacheFiles.touch(file);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    public Map<String, List<String>> getHeaders(String url) {
        File file = fileOf(url, false);
        // No headers file means null, and unreadable or malformed JSON below also gives null.
        if (file == null || !new File(file.getPath() + "_headers").isFile()) {
            return null;
        }
        try {
            return gson.fromJson(FileIoUtils.read(new File(file.getPath() + "_headers"), "utf-8"),
                    new TypeToken<Map<String, List<String>>>() {}.getType());
        } catch (Exception e) {
            return null;
        }
    }

    public void saveHeaders(String url, Map<String, List<String>> headers) {
        File file = fileOf(url, false);
        if (file == null || headers == null) {
            return;
        }
        try {
            // Written as JSON mapping each header name to its value list, replacing any earlier
            // file because append is false; a write failure is dropped.
            FileIoUtils.write(new File(file.getPath() + "_headers"), gson.toJson(headers), Charset.forName("utf-8"), false);
        } catch (IOException ignored) {
        }
    }

    public void clearCache(String url) {
        File file = fileOf(url, true);
        if (file != null) {
            // Deletes the page file and its headers file; File.delete simply returns false for a
            // file that is not there.
            file.delete();
            new File(file.getPath() + "_headers").delete();
        }
        configs.remove(url);
    }

    /**
     * Deletes the oldest cached files until the cache is under its size limit.
     */
    public void trimCache() {
        String dir = HtmlCacheFiles.getCacheDirPath(context);
        long size = HtmlCacheFiles.directorySize(dir);
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files == null || size <= MAX_CACHE_BYTES) {
            return;
        }
        Arrays.sort(files, new HtmlCacheFiles.LastModifiedComparator());
        // Config files are kept and their size is not subtracted. For example, at 25 MiB, deleting
        // 3 MiB and then 4 MiB of files reaches 18 MiB, and the loop stops.
        for (File file : files) {
            if (size <= MAX_CACHE_BYTES) {
                break;
            }
            if (!OfflineConfigStore.isConfigFile(file.getName())) {
                size -= file.length();
                file.delete();
            }
        }
    }
}
