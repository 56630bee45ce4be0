/*
 * Persists stats lines per process and turns them into upload batches. append adds to the open
 * log, and getPendingFiles rotates that log into a uniquely named batch and lists all batches. The
 * StatsFileStore methods then read, check and delete a batch by file name.
 */
package com.fenreria.sdk;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stats events as JSON lines in the Stats directory. Lines go to the process's open file
 * ("main.log", or the process name's for another process); getPendingFiles closes it as one batch
 * ("*.up") and lists every batch not yet uploaded. A batch stays until deleteFile (after HTTP 200).
 */
public class DiskLogCache implements StatsReporter.StatsFileStore {
    private final String dir;
    private final String prefix;
    private int sequence;

    public DiskLogCache(boolean isMainProcess, String processName, String dir) {
        this.dir = dir;
        // Non-alphanumeric characters become underscores, so a process named app:sync writes to
        // app_sync.log, apart from other processes.
        this.prefix = isMainProcess || processName == null ? "main" : processName.replaceAll("[^A-Za-z0-9]", "_");
    }

    public synchronized boolean append(int level, String line) {
        if (dir == null) {
            return false;
        }
        // The file is opened in append mode and closed per line, so each line is on disk when
        // append returns. No dir gives false.
        try (Writer out = new FileWriter(new File(dir, prefix + ".log"), true)) {
            out.write(line);
            out.write('\n');
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public synchronized List<String> getPendingFiles() {
        List<String> names = new ArrayList<>();
        if (dir == null) {
            return names;
        }
        File open = new File(dir, prefix + ".log");
        // length() is also 0 for a missing file, so an empty or absent log creates no batch.
        if (open.length() > 0) {
            File batch;
            do {
                // The name joins the current time in milliseconds with a per-instance counter, for
                // example main-T-1.up. It is retried until no such file exists.
                batch = new File(dir, prefix + "-" + System.currentTimeMillis() + "-" + (++sequence) + ".up");
            } while (batch.exists());
            open.renameTo(batch);
        }
        // Lists the .up files of every process in the directory, not only this prefix. A missing
        // directory gives null and so an empty list.
        File[] files = new File(dir).listFiles((d, name) -> name.endsWith(".up"));
        if (files != null) {
            for (File file : files) {
                names.add(file.getName());
            }
        }
        return names;
    }

    public void flush() {
        // every append is written through at once
    }

    @Override
    public String readFile(String fileName) {
        try {
            return new String(java.nio.file.Files.readAllBytes(new File(dir, fileName).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A batch that cannot be read gives null.
            return null;
        }
    }

    @Override
    public boolean markUploading(String fileName) {
        // a failed batch stays for the next startUpload
        return new File(dir, fileName).exists();
    }

    @Override
    public boolean resumeFile(String fileName) {
        return true;
    }

    @Override
    public boolean deleteFile(String fileName) {
        return new File(dir, fileName).delete();
    }
}
