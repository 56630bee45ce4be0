/*
 * Listens to the MREC views created by AdManager.loadMrec. A successful load resets
 * AdManager.legacyBannerRetryCount. A failed load increments that counter and calls loadMrec again
 * with the same activity and container after 2^min(6, count) seconds. All other events are
 * ignored.
 */
package app.ads

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow

class BannerAdListener(
    private val activity: Activity,
    private val container: ViewGroup
) : MaxAdViewAdListener {

    override fun onAdLoaded(ad: MaxAd) {
        AdManager.legacyBannerRetryCount = 0
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        AdManager.legacyBannerRetryCount++

        val delay = TimeUnit.SECONDS.toMillis(
            2.0.pow(min(6, AdManager.legacyBannerRetryCount)).toLong()
        )

        // E.g. the second consecutive failure waits 4 s; the !! throws if the calling thread has
        // no looper.
        Handler(Looper.myLooper()!!).postDelayed(
            { AdManager.loadMrec(activity, container) },
            delay
        )
    }

    // Empty overrides
    override fun onAdClicked(ad: MaxAd) {}
    override fun onAdDisplayed(ad: MaxAd) {}
    override fun onAdHidden(ad: MaxAd) {}
    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}
    override fun onAdExpanded(ad: MaxAd) {}
    override fun onAdCollapsed(ad: MaxAd) {}
}
