/*
 * Keeps AdManager's shared interstitial state in step with the ad's life cycle and hands control
 * back through onContinue once the ad is gone, whether it closed or failed to show.
 */
package app.ads

import androidx.fragment.app.FragmentActivity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError

/**
 * Listener of the MAX interstitial shown by AdManager.showInterstitial. While the ad is on screen
 * interstitialShowing is true (so no app-open ad is shown over it); when it closes, the time is
 * kept for the capping, the next ad is loaded and the flow continues.
 */
class InterstitialAdListener(
    private val activity: FragmentActivity,
    private val listener: AdManager.AdCompletionListener
) : MaxAdListener {

    override fun onAdDisplayed(ad: MaxAd) {
        AdManager.interstitialShowing = true
    }

    /**
     * The close time is stamped and the next ad requested before onContinue, so the flow resumes
     * with both already in place.
     */
    override fun onAdHidden(ad: MaxAd) {
        AdManager.interstitialShowing = false
        AdManager.lastAdShownTime = System.currentTimeMillis()
        AdManager.interstitialAd?.loadAd()
        listener.onContinue()
    }

    /**
     * lastAdShownTime stays as it was, so a failed show does not count as a shown ad.
     */
    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        AdManager.interstitialShowing = false
        AdManager.interstitialAd?.loadAd()
        listener.onContinue()
    }

    override fun onAdLoaded(ad: MaxAd) {}
    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {}
    override fun onAdClicked(ad: MaxAd) {}
}
