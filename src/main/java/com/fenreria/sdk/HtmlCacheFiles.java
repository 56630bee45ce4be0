/*
 * Maps URLs to files in an offlineweb folder under the app cache directory, and measures, finds,
 * touches and deletes those files. getCacheDirPath creates the folder on demand and returns null
 * when it cannot, and directorySize turns a null path into 0. File names come from buildCacheName,
 * so a lookup must pass the same isHtml flag that was used when the file was named.
 */
package com.fenreria.sdk;

import android.content.Context;

import java.io.File;
import java.util.Comparator;

/**
 * HTML 缓存相关工具
 */
public class HtmlCacheFiles {

    public static long getCacheSize(Context context) {
        String dirPath = getCacheDirPath(context);
        return directorySize(dirPath);
    }

    public static String getCacheDirPath(Context context) {
        String targetDir;
        // The external cache dir is used only when getCacheDir returns null.
        if (context.getCacheDir() != null) {
            targetDir = context.getCacheDir() + File.separator + "offlineweb";
        } else {
            targetDir = context.getExternalCacheDir() + File.separator + "offlineweb";
        }

        File dir = new File(targetDir);
        if (!dir.exists()) {
            boolean result = dir.mkdir();
            dir.getAbsolutePath();
            // Null is returned only when the folder was missing and mkdir failed; an existing
            // folder is returned as is.
            if (!result) {
                targetDir = null;
            }
        }
        return targetDir;
    }

    public static long directorySize(String dirPath) {
        if (dirPath == null) {
            return 0L;
        }
        File dir = new File(dirPath);
        if (dir.exists() && dir.isDirectory()) {
            return FileSizeUtils.sizeOf(dir);
        }
        return 0L;
    }

    public static String getCachedFilePath(Context context, String url, boolean isHtml) {
        String cacheDir = getCacheDirPath(context);
        return findCachedFile(cacheDir, url, isHtml);
    }

    public static String findCachedFile(String cacheDir, String url, boolean isHtml) {
        // With a null cacheDir, new File(null, name) resolves the name on its own.
        String fileName = buildCacheName(url, isHtml);
        final File cachedFile = new File(cacheDir, fileName);
        if (cachedFile.exists()) {
            return cachedFile.getAbsolutePath();
        }
        return null;
    }

    public static String buildCacheName(String url, boolean isHtml) {
        // HTML URLs are normalized first, so URLs that normalize to the same value share one cache
        // file.
        if (isHtml) {
            url = UrlUtils.normalize(url);
        }
        // The name is the hex of url.hashCode() followed by the URL's extension, so the same URL
        // always maps to the same file.
        String fileName = Integer.toHexString(url.hashCode());
        String ext = ExtensionUtils.getExtension(url);
        fileName = fileName + ext;
        return fileName;
    }

    /**
     * Synchronized on the class; the new modification time is what LastModifiedComparator orders
     * by.
     */
    public static synchronized void touch(File file) {
        long currentTime = System.currentTimeMillis();
        //noinspection ResultOfMethodCallIgnored
        file.setLastModified(currentTime);
    }

    public static boolean deleteCachedFile(Context context, String fileName) {
        boolean result = false;
        String dirPath = getCacheDirPath(context);
        // deleteCachedFile takes the file name directly, so callers must pass a name built by
        // buildCacheName.
        File file = new File(dirPath, fileName);
        if (file.exists()) {
            result = file.delete();
        }
        return result;
    }

    /**
     * 按照文件修改时间升序 file-list
     */
    public static class LastModifiedComparator implements Comparator<File> {
        @Override
        public int compare(File object1, File object2) {
            // Sorts oldest first: a file with an earlier modification time compares as smaller,
            // and equal times compare as 0.
            if (object1.lastModified() > object2.lastModified()) {
                return 1;
            } else if (object1.lastModified() == object2.lastModified()) {
                return 0;
            } else {
                return -1;
            }
        }
    }

}
