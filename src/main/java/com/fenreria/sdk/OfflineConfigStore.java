/*
 * Keeps offline HTML-cache configs as JSON files whose names end in "_config", in the directory
 * given by HtmlCacheFiles.getCacheDirPath. Gson reads and writes them with
 * lower-case-with-underscores field names. Every read goes through readConfig. getConfigs scans
 * the whole directory, while getConfig and loadConfig fetch one file, and saveConfig merges with
 * any copy already on disk before it writes. isConfigValid clears entries whose files have gone,
 * and getConfigs writes those cleared configs back. An optional FileObserver on the directory
 * passes creates, writes and deletes of config files to a listener set with setListener.
 */
package com.fenreria.sdk;

import android.content.Context;
import android.os.FileObserver;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class OfflineConfigStore {
    private Gson gson;
    /**
     * Null unless the cache directory path was known and watching was enabled at construction.
     */
    private ConfigDirObserver watcher;
    private Context context;
    /**
     * Read on the observer's thread; while it is null, directory events are dropped.
     */
    private ConfigListener listener;

    public OfflineConfigStore(Context context) {
        // The one-argument form always asks for the directory watcher.
        this(context, true);
    }

    public OfflineConfigStore(Context context, boolean enWatcher) {
        this.context = context;
        this.gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();
        String htmlCacheDir = HtmlCacheFiles.getCacheDirPath(this.context);
        // Watching starts inside the constructor, so events that arrive before setListener is
        // called find a null listener and are ignored.
        if (htmlCacheDir != null && enWatcher) {
            this.watcher = new ConfigDirObserver(htmlCacheDir);
            this.watcher.startWatching();
        }
    }

    /**
     * Returns null when the file can't be read or its JSON doesn't map to OfflineConfig. An empty
     * file also gives null, because Gson returns null for empty input. A parsed config is stamped
     * with the file's modification time so callers can tell when it was last written.
     */
    private OfflineConfig readConfig(File cacheFile) {
        String json = null;
        try {
            json = FileIoUtils.read(cacheFile, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        try {
            OfflineConfig config = gson.fromJson(json, OfflineConfig.class);
            if (config != null) {
                config.setLastModified(cacheFile.lastModified());
            }
            return config;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the file only when the cache directory is known and the name is an existing regular
     * file. A directory with that name gives null.
     */
    public File getConfigFile(String fileName) {
        String cacheDir = HtmlCacheFiles.getCacheDirPath(context);
        if (cacheDir == null) {
            return null;
        }
        File cacheFile = new File(cacheDir, fileName);
        if (cacheFile.exists() && cacheFile.isFile()) {
            return cacheFile;
        }
        return null;
    }

    /**
     * Checks only the suffix: "abc_config" passes, "abc_config.bak" fails, and null fails, which
     * covers the null path FileObserver may report.
     */
    public static boolean isConfigFile(String filePath) {
        if (filePath == null) {
            return false;
        }
        return filePath.endsWith("_config");
    }

    /**
     * 从缓存目录中获取所有的配置文件
     */
    @Nullable
    public List<OfflineConfig> getConfigs() {
        return getConfigs(true);
    }

    /**
     * Returns null when the directory is unknown, missing or can't be listed. It returns an empty
     * list when no file there is a readable config, and files that fail to parse are skipped
     * without a log.
     */
    @Nullable
    public List<OfflineConfig> getConfigs(boolean required) {
        String cacheDir = HtmlCacheFiles.getCacheDirPath(context);
        if (cacheDir == null) {
            return null;
        }
        File cacheDirFile = new File(cacheDir);
        if (!cacheDirFile.exists() || !cacheDirFile.isDirectory()) {
            return null;
        }
        File[] cacheFiles = cacheDirFile.listFiles();
        if (cacheFiles == null) {
            return null;
        }
        List<OfflineConfig> result = new ArrayList<>();
        for (File cacheFile : cacheFiles) {
            boolean isConfigFile = isConfigFile(cacheFile.getName());
            if (!isConfigFile) {
                continue;
            }
            OfflineConfig config = readConfig(cacheFile);
            if (config == null) {
                continue;
            }
            // isConfigValid has already cleared the missing paths in config itself. The list
            // therefore gets this changed instance, not the merged object that saveConfig returns.
            if (required && !isConfigValid(config)) {
                saveConfig(config);
            }
            result.add(config);
        }
        return result;
    }

    /**
     * Takes a file name as it stands, whereas getConfig takes an id and derives the name.
     */
    public OfflineConfig loadConfig(String fileName) {
        File cacheFile = getConfigFile(fileName);
        if (cacheFile == null) {
            return null;
        }
        return readConfig(cacheFile);
    }

    /**
     * Names built here always end in "_config", so they pass isConfigFile and the observer reports
     * them.
     */
    public static String getConfigFileName(String id) {
        return HtmlCacheFiles.buildCacheName(id, true) + "_config";
    }

    /**
     * Checks only that the path exists, not that it is a regular file. readConfig then returns
     * null for anything it can't read.
     */
    public OfflineConfig getConfig(String id) {
        String cacheDir = HtmlCacheFiles.getCacheDirPath(context);
        if (cacheDir == null) {
            Log.e("OfflineConfigStore", "getConfig error: cachePath is null.");
            return null;
        }
        String configFileName = getConfigFileName(id);
        File cacheFile = new File(cacheDir + File.separator + configFileName);
        if (!cacheFile.exists()) {
            Log.e("OfflineConfigStore", "getConfig error: file not exists.");
            return null;
        }
        return readConfig(cacheFile);
    }

    /**
     * Returns false when the directory is unknown or the file is missing. Otherwise it returns the
     * result of File.delete.
     */
    public boolean deleteConfig(String id) {
        String cacheDir = HtmlCacheFiles.getCacheDirPath(context);
        if (cacheDir == null) {
            Log.e("OfflineConfigStore", "deleteConfig error: cachePath is null.");
            return false;
        }
        String configFileName = getConfigFileName(id);
        File cacheFile = new File(cacheDir + File.separator + configFileName);
        if (!cacheFile.exists()) {
            Log.e("OfflineConfigStore", "deleteConfig error: file '" + configFileName + "' not exists.");
            return false;
        }
        return cacheFile.delete();
    }

    /**
     * The id inside htmlAssetConfig names the target file, so a config without one is refused
     * before any disk access. If a readable copy already exists, config.merge combines the two,
     * and that merged result is the one written and returned. It returns null on a missing
     * directory, a JSON failure or a write failure.
     */
    public OfflineConfig saveConfig(OfflineConfig config) {
        OfflineConfig.HtmlAssetConfig assetConfig = config.getHtmlAssetConfig();
        if (assetConfig == null) {
            Log.e("OfflineConfigStore", "saveConfig error: htmlAssetConfig is null.");
            return null;
        }
        String cacheDir = HtmlCacheFiles.getCacheDirPath(context);
        if (cacheDir == null) {
            Log.e("OfflineConfigStore", "saveConfig error: cachePath is null.");
            return null;
        } else {
            String id = assetConfig.getId();
            String configFileName = getConfigFileName(id);
            // 写入到磁盘中
            String filePath = cacheDir + File.separator + configFileName;
            File cacheFile = new File(filePath);
            if (cacheFile.exists()) {
                OfflineConfig cacheConfig = readConfig(cacheFile);
                if (cacheConfig != null) {
                    config.toString();
                    cacheConfig.toString();
                    config = config.merge(cacheConfig);
                }
            }
            Objects.toString(config);
            String content = gson.toJson(config);
            if (content == null) {
                Log.e("OfflineConfigStore", "saveConfig error: convert config to json error.");
                return null;
            }
            try {
                FileIoUtils.write(
                        cacheFile,
                        content,
                        Charset.forName("utf-8"),
                        false
                );
            } catch (IOException e) {
                Log.e("OfflineConfigStore", "saveConfig error", e);
                return null;
            }
            // Re-reads the modification time after writing, so the returned config carries the
            // same stamp readConfig would give it.
            config.setLastModified(cacheFile.lastModified());
            cacheFile.getName();
            return config;
        }
    }

    /**
     * Changes config in place and returns false when any recorded file has gone; a null config is
     * also invalid. For the main asset and each entry in assets, both the raw path and
     * PathUtils.resolvePath of it must be existing regular files. Each failure sets filePath to
     * null and timestamp to 0. Entries whose path is already null are not checked, so a config
     * with no paths counts as valid.
     */
    public static boolean isConfigValid(OfflineConfig config) {
        if (config == null) {
            return false;
        }
        boolean dirty = false;
        OfflineConfig.HtmlAssetConfig htmlCache = config.getHtmlAssetConfig();
        if (htmlCache != null && htmlCache.getFilePath() != null) {
            String filePath = htmlCache.getFilePath();
            File htmlFile = new File(filePath);
            if (!htmlFile.exists() || !htmlFile.isFile()) {
                htmlFile.getPath();
                htmlCache.setFilePath(null);
                htmlCache.setTimestamp(0);
                dirty = true;
            }
            // filePath still holds the original path here, so the resolved check runs even when
            // the raw check above has already cleared the entry.
            File resolvePathFile = new File(PathUtils.resolvePath(filePath));
            if (!resolvePathFile.exists() || !resolvePathFile.isFile()) {
                resolvePathFile.getPath();
                htmlCache.setFilePath(null);
                htmlCache.setTimestamp(0);
                dirty = true;
            }
        }
        List<OfflineConfig.HtmlAssetConfig> assets = config.getAssets();
        if (assets != null) {
            for (OfflineConfig.HtmlAssetConfig htmlAssetConfig : assets) {
                if (htmlAssetConfig == null || htmlAssetConfig.getFilePath() == null) {
                    continue;
                }
                String filePath = htmlAssetConfig.getFilePath();
                File htmlFile = new File(filePath);
                if (!htmlFile.exists() || !htmlFile.isFile()) {
                    htmlFile.getPath();
                    htmlAssetConfig.setFilePath(null);
                    htmlAssetConfig.setTimestamp(0);
                    dirty = true;
                }
                File resolvePathFile = new File(PathUtils.resolvePath(filePath));
                if (!resolvePathFile.exists() || !resolvePathFile.isFile()) {
                    resolvePathFile.getPath();
                    htmlAssetConfig.setFilePath(null);
                    htmlAssetConfig.setTimestamp(0);
                    dirty = true;
                }
            }
        }
        return !dirty;
    }

    /**
     * An inner class so it can reach the outer store's listener. It watches for completed writes,
     * deletes and creates in the cache directory.
     */
    public class ConfigDirObserver extends FileObserver {
        public ConfigDirObserver(String path) {
            super(path, FileObserver.CLOSE_WRITE | FileObserver.DELETE | FileObserver.CREATE);
        }

        @Override
        public void onEvent(int event, @Nullable String path) {
            // The path is relative to the watched directory and may be null. Only names ending in
            // "_config" go on.
            boolean isConfigFile = isConfigFile(path);
            if (!isConfigFile) {
                return;
            }
            // The event must equal one of the three masks exactly; any other value falls through
            // without a callback.
            if (event == FileObserver.CLOSE_WRITE) {
                if (listener != null) {
                    listener.onConfigModified(path);
                }
            } else if (event == FileObserver.CREATE) {
                if (listener != null) {
                    listener.onConfigCreated(path);
                }
            } else if (event == FileObserver.DELETE) {
                if (listener != null) {
                    listener.onConfigDeleted(path);
                }
            }
        }
    }

    /**
     * Callbacks run on the observer's background thread and receive the file name relative to the
     * cache directory, never the full path.
     */
    public interface ConfigListener {
        void onConfigCreated(String path);

        void onConfigModified(String path);

        void onConfigDeleted(String path);
    }

    /**
     * Can be swapped at any time; setting null stops delivery without stopping the observer.
     */
    public void setListener(ConfigListener listener) {
        this.listener = listener;
    }
}
