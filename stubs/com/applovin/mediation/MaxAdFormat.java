// Stand-in for the AppLovin MAX SDK's com.applovin.mediation.MaxAdFormat (the formats the app uses).
package com.applovin.mediation;

import android.content.Context;
import com.applovin.sdk.AppLovinSdkUtils;

public final class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER", 320, 50);
    public static final MaxAdFormat MREC = new MaxAdFormat("MREC", 300, 250);
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER", 0, 0);

    private final String label;
    private final AppLovinSdkUtils.Size size;

    private MaxAdFormat(String label, int width, int height) {
        this.label = label;
        this.size = new AppLovinSdkUtils.Size(width, height);
    }

    public String getLabel() { return label; }

    /** Size in dp for the full screen width (the stand-in keeps the format's fixed size). */
    public AppLovinSdkUtils.Size getAdaptiveSize(Context context) { return size; }

    /**
     * In this stub widthDp and context are ignored, while the real SDK sizes an adaptive banner to
     * the given width.
     */
    public AppLovinSdkUtils.Size getAdaptiveSize(int widthDp, Context context) { return size; }
}
