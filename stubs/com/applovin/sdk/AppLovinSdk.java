// Stand-in for the AppLovin MAX SDK's com.applovin.sdk.AppLovinSdk (no network; init completes at once).
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AppLovinSdk {
    private static final AppLovinSdk INSTANCE = new AppLovinSdk();

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static AppLovinSdk getInstance(Context context) { return INSTANCE; }

    /**
     * This stub ignores the provider, while the real SDK records it for mediation.
     */
    public void setMediationProvider(String provider) {}

    /** Reports the SDK as initialized, on the main looper, like the real SDK. */
    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onSdkInitialized(new AppLovinSdkConfiguration());
        });
    }
}
