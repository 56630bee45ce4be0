package com.fenreria.sdk.core;

import android.content.Context;

/**
 * The SDK's entry point: keeps the app context and configuration for the request code.
 */
public class FenreRiaSdk {
    private static final FenreRiaSdk instance = new FenreRiaSdk();

    private Context context;
    private SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder().build();

    public static FenreRiaSdk getInstance() {
        return instance;
    }

    public static void initialize(Context context, SdkConfiguration configuration, SdkInitializationListener listener) {
        instance.context = context.getApplicationContext();
        instance.sdkConfiguration = configuration;
        DeviceInfo.getInstance().init(instance.context);
        if (listener != null) {
            listener.onInitializationFinished();
        }
    }

    public Context getContext() {
        return context;
    }

    public SdkConfiguration getSdkConfiguration() {
        return sdkConfiguration;
    }
}
