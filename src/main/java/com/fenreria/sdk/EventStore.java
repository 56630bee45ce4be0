/*
 * Keeps stats lines in memory and exposes them through the same batch interface as the disk store,
 * using generated names instead of files.
 */
package com.fenreria.sdk;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The in-memory fallback for events the disk cache could not take. getFileNames closes the open
 * lines as one batch and lists the batches not yet uploaded.
 */
public class EventStore implements StatsReporter.StatsFileStore {
    private final List<String> open = new ArrayList<>();
    /**
     * Insertion order is kept, so getFileNames lists the oldest batch first.
     */
    private final Map<String, String> batches = new LinkedHashMap<>();
    private int sequence;

    public synchronized void insert(int level, String line) {
        open.add(line);
    }

    public synchronized List<String> getFileNames() {
        if (!open.isEmpty()) {
            // For example, open lines a and b become batch memory-1 holding a, a newline, then b.
            // With no open lines, no batch is added.
            batches.put("memory-" + (++sequence), TextUtils.join("\n", open));
            open.clear();
        }
        return new ArrayList<>(batches.keySet());
    }

    public void persist() {
        // the store lives in memory only
    }

    @Override
    public synchronized String readFile(String fileName) {
        return batches.get(fileName);
    }

    @Override
    public synchronized boolean markUploading(String fileName) {
        return batches.containsKey(fileName);
    }

    @Override
    public boolean resumeFile(String fileName) {
        return true;
    }

    @Override
    public synchronized boolean deleteFile(String fileName) {
        // Gives true only when the name existed, so deleting the same batch twice gives false the
        // second time.
        return batches.remove(fileName) != null;
    }
}
