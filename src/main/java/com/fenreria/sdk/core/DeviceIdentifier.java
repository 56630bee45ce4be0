/*
 * Gives the app one persistent random UUID, created on the first call.
 */
package com.fenreria.sdk.core;

import android.content.Context;

import com.fenreria.sdk.PrefsHelper;

import java.util.UUID;

/**
 * A random id made on first use and kept in the SDK's preferences file.
 */
public class DeviceIdentifier {
    /**
     * Synchronized, so two first calls in this process cannot store different ids.
     */
    public static synchronized String getUid(Context context) {
        String uid = PrefsHelper.getStringPreference(context, "uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            PrefsHelper.putStringPreference(context, "uid", uid);
        }
        return uid;
    }
}
