// Stand-in for the AppLovin MAX SDK's com.applovin.mediation.ads.MaxInterstitialAd.
// No ad ever fills: loadAd() reports "no fill" on the main looper; a test may set testFill.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {
    /** Test hook: when true, loads report a loaded ad, which showAd() shows and hides at once. */
    public static boolean testFill = false;

    private final String adUnitId;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;
    private final MaxAd ad = new MaxAd() {
        @Override public MaxAdFormat getFormat() { return MaxAdFormat.INTERSTITIAL; }
        @Override public String getAdUnitId() { return adUnitId; }
        @Override public String getNetworkName() { return "stand-in"; }
        @Override public double getRevenue() { return 0.0; }
    };

    /**
     * This stub does not keep the activity, while the real interstitial is shown over it.
     */
    public MaxInterstitialAd(String adUnitId, Activity activity) { this.adUnitId = adUnitId; }

    public void setListener(MaxAdListener listener) { this.listener = listener; }

    public void setRevenueListener(MaxAdRevenueListener listener) { this.revenueListener = listener; }

    public boolean isReady() { return ready; }

    public void loadAd() {
        final boolean fill = testFill;
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = fill;
            if (listener == null) return;
            if (fill) listener.onAdLoaded(ad);
            else listener.onAdLoadFailed(adUnitId, MaxError.NO_FILL_ERROR);
        });
    }

    public void showAd() {
        if (!ready) {
            if (listener != null) listener.onAdDisplayFailed(ad, MaxError.NO_FILL_ERROR);
            return;
        }
        ready = false;
        if (listener != null) listener.onAdDisplayed(ad);
        if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdHidden(ad);
        });
    }
}
