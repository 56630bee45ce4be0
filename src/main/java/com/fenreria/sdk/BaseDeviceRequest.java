/*
 * Base for stats events that carry the device's uid and the OS and app versions, filled once when
 * the object is built.
 */
package com.fenreria.sdk;

import com.google.gson.annotations.SerializedName;
import android.content.Context;

import com.fenreria.sdk.core.FenreRiaSdk;
import com.fenreria.sdk.core.DeviceIdentifier;
import com.fenreria.sdk.core.DeviceInfo;

public abstract class BaseDeviceRequest extends StatsEvent {
    public BaseDeviceRequest() {
        Context context = FenreRiaSdk.getInstance().getContext();
        // uid stays null when the SDK has no context yet; the version fields are set either way.
        if (context != null) {
            uid = DeviceIdentifier.getUid(context);
        }
        osVersion = DeviceInfo.getInstance().osVersion;
        appVersion = DeviceInfo.getInstance().appVersion;
    }

    @SerializedName("uid")
    private String uid;

    @SerializedName("os_ver")
    private String osVersion;

    @SerializedName("app_ver")
    private String appVersion;
}
