/*
 * Receives the AdMob interstitial load result, storing the ad in AdManager.admobInterstitial on
 * success and clearing it on failure; both outcomes reset admobLoading so showInterstitial can
 * request again.
 */
package app.ads

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class InterstitialLoadCallback : InterstitialAdLoadCallback() {

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        AdManager.admobInterstitial = interstitialAd
        AdManager.admobLoading = false
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        AdManager.admobInterstitial = null
        AdManager.admobLoading = false
    }
}
