// Stand-in for the AppsFlyer SDK's com.appsflyer.AppsFlyerLib (no network; requests succeed at once).
package com.appsflyer;

import android.content.Context;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() { return INSTANCE; }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) { return this; }

    public void start(Context context) {}

    public void logEvent(Context context, String eventName, Map<String, Object> values,
                         AppsFlyerRequestListener listener) {
        // Calls onSuccess synchronously and never onError, while the SDK answers only after its
        // request completes.
        if (listener != null) listener.onSuccess();
    }
}
