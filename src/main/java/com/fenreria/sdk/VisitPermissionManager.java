/*
 * Keeps permission bit masks per URL path in a lazily created singleton and answers whether a URL
 * may be visited. A lookup ORs together the configured and cached masks for each path that
 * UrlUtils derives from the URL and takes the first positive result. addPermission merges new bits
 * with the current level and stores them under the normalized URL.
 */
package com.fenreria.sdk;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class VisitPermissionManager {

    private VisitPermissionManager() {
        permissionCache = new HashMap<>();
        configuredPermissions = new Hashtable<>();
    }

    public long getPermissionLevel(String url) {
        String[] paths = null;
        try {
            // Paths are checked in the order pathsOf returns them, so an earlier path with any bit
            // set hides the bits of later ones; a malformed URL yields 0.
            paths = UrlUtils.pathsOf(new URL(url));
            for (String path : paths) {
                long permission = 0;
                if (configuredPermissions.containsKey(path)) {
                    permission |= configuredPermissions.get(path);
                }
                if (permissionCache.containsKey(path)) {
                    permission |= permissionCache.get(path);
                }
                // A combined mask of zero or below moves on to the next path.
                if(permission > 0){
                    return permission;
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        Arrays.toString(paths);
        return 0;
    }

    public boolean hasVisitPermission(String url, long type) {
        long permission = VisitPermissionManager.getInstance().getPermissionLevel(url);
        boolean rc = PermissionBits.allows(permission, type);
        String.format(
                Locale.ENGLISH,
                "hasVisitPermission, url: %s, permission: %d, webLevel: %d, result: %s",
                    url, type, permission, rc);
        return rc;
    }


    public void putPermission(String domain, long permission) {
        permissionCache.put(domain, permission);
        Objects.toString(permissionCache);
    }

    public void addPermission(String url, long permission) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Example: a URL whose current level is 1, given permission 2, is stored as 3, so bits
        // already held are kept.
        long newPermission = permission | getPermissionLevel(url);
        String key = UrlUtils.normalize(url);
        // A URL that UrlUtils cannot normalize is skipped without storing anything.
        if (key == null) {
            return;
        }
        putPermission(key, newPermission);
    }

    public boolean checkPermission(long permission, String url) {
        // Any URL not starting with "xblocal" passes without looking at the mask; for the rest, an
        // open mask or bit 2 grants access, and otherwise the result is false.
        if (!url.startsWith("xblocal")) {
            return true;
        }
        if (PermissionBits.isOpen(permission)) {
            return true;
        }
        if (PermissionBits.allows(permission, 2L)) {
            return true;
        }
        PermissionBits.allows(permission, 1L);
        return false;
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public static VisitPermissionManager getInstance() {
        if(instance == null){
            instance = new VisitPermissionManager();
        }

        return instance;
    }

    private static VisitPermissionManager instance;
    private final Map<String, Long> permissionCache;
    private final Hashtable<String, Long> configuredPermissions;
}
