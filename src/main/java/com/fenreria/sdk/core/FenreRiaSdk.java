/*
 * Process-wide singleton that holds the application context and configuration. initialize must run
 * first: it sets the context, fills DeviceInfo, starts StatsReporter with SdkStatsConfig, queues a
 * successful init event, starts the upload, and then calls the listener synchronously.
 * SdkStatsConfig reads the configuration and the device id at each call, so it follows later
 * changes.
 */
package com.fenreria.sdk.core;

import android.content.Context;

import com.fenreria.sdk.SdkInitRequest;
import com.fenreria.sdk.StatsEvent;
import com.fenreria.sdk.StatsReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's entry point: keeps the app context and configuration for the request code, and starts
 * the stats reporter with the init event.
 */
public class FenreRiaSdk {
    private static final FenreRiaSdk instance = new FenreRiaSdk();

    private Context context;
    /**
     * Until initialize runs, this is a configuration with no keys, whose host comes from the
     * system property or the default.
     */
    private SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder().build();

    public static FenreRiaSdk getInstance() {
        return instance;
    }

    public static void initialize(Context context, SdkConfiguration configuration, SdkInitializationListener listener) {
        // The application context is kept, so a passed Activity is not held by this singleton.
        instance.context = context.getApplicationContext();
        instance.sdkConfiguration = configuration;
        // DeviceInfo is filled before stats start, so the common params carry a device id.
        DeviceInfo.getInstance().init(instance.context);
        StatsReporter.init(instance.context, new SdkStatsConfig(instance.context.getPackageName()));
        StatsReporter.addEvent(new SdkInitRequest(true, 0, null, null));
        StatsReporter.startUpload();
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

    /**
     * Stats go to the API host's /api/ig/sdk/stats, with the app key and device as common params.
     */
    static class SdkStatsConfig implements StatsReporter.StatsConfig {
        private final String appPackage;

        SdkStatsConfig(String appPackage) {
            this.appPackage = appPackage;
        }

        @Override
        public String getAppPackage() {
            return appPackage;
        }

        @Override
        public String markUploading(String postData) {
            // Builds the upload URL from the configuration that is current at each call.
            return instance.getSdkConfiguration().getApiHost() + "/api/ig/sdk/stats";
        }

        @Override
        public Map<String, String> resumeFile(String message) {
            return null;
        }

        @Override
        public boolean insertEvent(StatsEvent event) {
            return true;
        }

        @Override
        public Map<String, Object> getCommonParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("appKey", instance.getSdkConfiguration().getAppKey());
            params.put("pkg", appPackage);
            params.put("deviceId", DeviceInfo.getInstance().deviceId);
            // The map is built anew on each call; appKey is null when the configuration has none.
            params.put("sdkVersion", "2.1");
            return params;
        }
    }
}
