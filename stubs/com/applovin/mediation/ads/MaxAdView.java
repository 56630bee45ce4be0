// Stand-in for the AppLovin MAX SDK's com.applovin.mediation.ads.MaxAdView (banner/MREC view).
// No ad ever fills: loadAd() reports "no fill" on the main looper; a test may set testFill.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public class MaxAdView extends RelativeLayout {
    /** Test hook: when true, loads report a loaded ad instead of "no fill". */
    public static boolean testFill = false;

    private final String adUnitId;
    private final MaxAdFormat adFormat;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxAdView(String adUnitId, Context context) { this(adUnitId, MaxAdFormat.BANNER, context); }

    public MaxAdView(String adUnitId, MaxAdFormat adFormat, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        this.adFormat = adFormat;
    }

    public void setListener(MaxAdViewAdListener listener) { this.listener = listener; }

    public void setRevenueListener(MaxAdRevenueListener listener) { this.revenueListener = listener; }

    /**
     * In this stub the parameter is dropped, while the real view applies extra parameters to its
     * ad requests.
     */
    public void setExtraParameter(String key, String value) {}

    public void setLocalExtraParameter(String key, Object value) {}

    public MaxAdFormat getAdFormat() { return adFormat; }

    public void loadAd() {
        final boolean fill = testFill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) {
                MaxAd ad = new MaxAd() {
                    @Override public MaxAdFormat getFormat() { return adFormat; }
                    @Override public String getAdUnitId() { return adUnitId; }
                    @Override public String getNetworkName() { return "stand-in"; }
                    @Override public double getRevenue() { return 0.0; }
                };
                if (listener != null) listener.onAdLoaded(ad);
                if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
            } else if (listener != null) {
                listener.onAdLoadFailed(adUnitId, MaxError.NO_FILL_ERROR);
            }
        });
    }

    /**
     * This stub's body is empty, while the real view resumes its automatic refresh of ads.
     */
    public void startAutoRefresh() {}
}
