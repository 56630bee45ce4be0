/*
 * Tracks one full-screen interstitial for AdManager: the showing flag, the one-shot ad reference
 * and the last-shown time are updated, then onContinue runs when the ad closes or fails.
 */
package app.ads

import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * Callback of the AdMob interstitial shown by AdManager.showInterstitial. An AdMob ad shows once,
 * so it is dropped when shown; interstitialShowing is true while it is on screen, and its closing
 * time is kept for the capping before the flow continues.
 */
class InterstitialContentCallback(
    private val activity: FragmentActivity,
    private val listener: AdManager.AdCompletionListener
) : FullScreenContentCallback() {

    override fun onAdShowedFullScreenContent() {
        AdManager.interstitialShowing = true
        AdManager.admobInterstitial = null
    }

    /**
     * The ad reference was already cleared on show, so only the flag and time change here.
     */
    override fun onAdDismissedFullScreenContent() {
        AdManager.interstitialShowing = false
        AdManager.lastAdShownTime = System.currentTimeMillis()
        listener.onContinue()
    }

    /**
     * A failed show also drops the ad and leaves lastAdShownTime unchanged; no new ad is requested
     * here.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        AdManager.interstitialShowing = false
        AdManager.admobInterstitial = null
        listener.onContinue()
    }
}
