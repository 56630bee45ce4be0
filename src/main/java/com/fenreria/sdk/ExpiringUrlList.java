/*
 * A list of URLs with an optional expiry time in epoch seconds, offering the first URL, an expiry
 * check and an exact-match lookup.
 */
package com.fenreria.sdk;

import android.text.TextUtils;

public class ExpiringUrlList {

    private String[] urls;
    private int expireAt;


    /**
     * The first URL of the list, null when it is empty.
     */
    public String getUrl() {
        return urls == null || urls.length == 0 ? null : urls[0];
    }

    public boolean isExpired() {
        // no expire time
        if (expireAt <= 0) {
            return false;
        }

        // Converted to seconds to match expireAt: with expireAt 1000 the list counts as expired
        // from second 1000 on, because the test is >=.
        long now = System.currentTimeMillis() / 1000;
        return now >= expireAt;
    }

    public boolean containsUrl(String url) {
        if (urls == null) {
            return false;
        }

        // TextUtils.equals treats two nulls as equal, so a null entry matches a null url.
        for (String str : urls) {
            boolean result = TextUtils.equals(str, url);
            if (result) {
                return true;
            }
        }

        return false;
    }
}
