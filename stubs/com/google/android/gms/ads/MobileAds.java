// Stand-in for Google Mobile Ads (AdMob) com.google.android.gms.ads.MobileAds: init completes at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // The status has no adapter map, unlike AdMob's InitializationStatus.
            if (listener != null) listener.onInitializationComplete(new InitializationStatus() {});
        });
    }
}
