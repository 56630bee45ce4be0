package androidx.camera.camera2.interop

import android.app.Activity
import android.os.Bundle

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * MAX ad revenue listener; [b] is the activity. Only the revenue branch (7) of this R8 dispatcher
 * is reached by the app; [a] is kept for the callers' form.
 */
class c_2(@JvmField val b: Any?, @JvmField val a: Int) : MaxAdRevenueListener {

    /**
     * Revenue is logged as "ad_impression_abi" with the currency fixed to "USD", whatever the ad
     * network reported.
     */
    override fun onAdRevenuePaid(maxAd: MaxAd) {
        val activity = b as Activity
        val revenue: Double = maxAd.getRevenue()
        val instance = FirebaseAnalytics.getInstance(activity)
        val bundle = Bundle()
        bundle.putString("ad_platform", "appLovin")
        bundle.putString("ad_source", maxAd.getNetworkName())
        bundle.putString("ad_format", maxAd.getFormat().getLabel())
        bundle.putString("ad_unit_name", maxAd.getAdUnitId())
        bundle.putDouble("value", revenue)
        // The currency is a constant; value is whatever getRevenue() returned.
        bundle.putString("currency", "USD")
        instance.logEvent("ad_impression_abi", bundle)
    }
}
