/*
 * When the native ad fails to load, runs the base handling and then sets the ad view to GONE so it
 * takes no space.
 */
package app.ui

import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAdView

class NativeAdFailureListener(private val adView: NativeAdView) : AdListener() {
    override fun onAdFailedToLoad(p0: LoadAdError) {
        super.onAdFailedToLoad(p0)
        adView.visibility = View.GONE
    }
}
