package com.fenreria.sdk;

import android.content.Context;

import com.fenreria.sdk.core.FenreRiaSdk;
import com.fenreria.sdk.core.DeviceIdentifier;
import com.fenreria.sdk.core.DeviceInfo;

public abstract class BaseDeviceRequest extends StatsEvent {
    /**
     * uid stays null when the SDK has no context yet. The version fields are always copied.
     */
    public BaseDeviceRequest() {
        Context context = FenreRiaSdk.getInstance().getContext();
        if (context != null) {
            uid = DeviceIdentifier.getUid(context);
        }
        osVersion = DeviceInfo.getInstance().osVersion;
        appVersion = DeviceInfo.getInstance().appVersion;
    }

    @v8.c_2("uid")
    private String uid;

    @v8.c_2("os_ver")
    private String osVersion;

    @v8.c_2("app_ver")
    private String appVersion;
}
