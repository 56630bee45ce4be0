/*
 * Sums file sizes recursively.
 */
package com.fenreria.sdk;

import java.io.File;

public class FileSizeUtils {
    /**
     * Bytes of a file, or of every file under a directory.
     */
    public static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles is null for a missing path or an unreadable directory, which counts as 0. For
        // example, files of 100 and 250 bytes plus a subdirectory holding 50 give 400.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
