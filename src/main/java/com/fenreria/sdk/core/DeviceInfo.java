/*
 * Shared holder of device fields: osVersion is set when the class loads, while deviceId and
 * appVersion stay null until init runs.
 */
package com.fenreria.sdk.core;

import android.content.Context;
import android.os.Build;

/**
 * Device fields sent with requests and stats; filled by FenreRiaSdk.initialize.
 */
public class DeviceInfo {
    private static final DeviceInfo instance = new DeviceInfo();

    public String deviceId;
    public String osVersion = Build.VERSION.RELEASE;
    public String appVersion;

    public static DeviceInfo getInstance() {
        return instance;
    }

    void init(Context context) {
        deviceId = DeviceIdentifier.getUid(context);
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // A failed package lookup leaves appVersion null instead of failing init.
            appVersion = null;
        }
    }
}
