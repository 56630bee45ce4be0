/*
 * Gson-stored record of one cached page: its page asset and the resource assets it needs, each
 * with a URL, a local path and times. Entries are found and replaced by URL: updateResource
 * rewrites every match, and merge folds in the assets of an older record whose URLs are new. The
 * outer lastModified is transient, so Gson neither writes nor reads it, and it starts at 0 after
 * loading.
 */
package com.fenreria.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * What the offline cache holds for one page: the page (htmlAsset) and its resources (assets),
 * stored as "<id>_config" JSON by OfflineConfigStore.
 */
public class OfflineConfig {
    private String id;
    private HtmlAssetConfig htmlAsset;
    private List<HtmlAssetConfig> assets;
    private transient long lastModified;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public HtmlAssetConfig getHtmlAsset() {
        return htmlAsset;
    }

    public HtmlAssetConfig getHtmlAssetConfig() {
        return htmlAsset;
    }

    public void setHtmlAsset(HtmlAssetConfig htmlAsset) {
        this.htmlAsset = htmlAsset;
    }

    public List<HtmlAssetConfig> getAssets() {
        return assets;
    }

    public void addResource(HtmlAssetConfig asset) {
        if (assets == null) {
            assets = new ArrayList<>();
        }
        assets.add(asset);
    }

    /**
     * url must not be null; every asset with an equal URL gets the new path and time, and an
     * unknown URL changes nothing.
     */
    public void updateResource(String url, String path, long time) {
        if (assets == null) {
            return;
        }
        for (HtmlAssetConfig asset : assets) {
            if (url.equals(asset.getUrl())) {
                asset.setPath(path);
                asset.setUpdateTime(time);
            }
        }
    }

    /**
     * This config, completed with the page and the resources of an older one that it lacks.
     */
    public OfflineConfig merge(OfflineConfig older) {
        if (htmlAsset == null) {
            htmlAsset = older.htmlAsset;
        }
        if (older.assets != null) {
            // Older assets are compared by URL against this list as it grows, so a URL repeated in
            // older is added once; an older asset with a null URL never matches and is always
            // added. Added assets are the older config's own objects, now shared by both configs.
            for (HtmlAssetConfig asset : older.assets) {
                boolean known = false;
                if (assets != null) {
                    for (HtmlAssetConfig own : assets) {
                        known |= own.getUrl() != null && own.getUrl().equals(asset.getUrl());
                    }
                }
                if (!known) {
                    addResource(asset);
                }
            }
        }
        // older must not be null; this config is changed in place and returned for chaining.
        return this;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public static class HtmlAssetConfig {
        private String url;
        private String path;
        private long createTime;
        private long updateTime;
        /**
         * Held as header text, unlike the outer long lastModified, and stored by Gson with the
         * asset.
         */
        private String lastModified;

        /**
         * The id of the page config this asset heads: the id of its URL.
         */
        public String getId() {
            return UrlUtils.toId(url);
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getFilePath() {
            return path;
        }

        public void setFilePath(String path) {
            this.path = path;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public void setTimestamp(long timestamp) {
            this.updateTime = timestamp;
        }

        /**
         * The page's Last-Modified header text, null when not known.
         */
        public String getLastModified() {
            return lastModified;
        }
    }
}
