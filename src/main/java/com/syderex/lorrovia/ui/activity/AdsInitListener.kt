/*
 * Handles two startup callbacks for MainActivity: the consent-info update and AppLovin SDK
 * initialization. After consent info updates, it loads the UMP consent form only if one is
 * available. Once the SDK is ready, it fills the activity's banner view, then creates and loads an
 * interstitial. Last, it builds an MREC view in code, attaches listeners, adds it to the mrecMain
 * container and loads it. Both callbacks read the activity's state, so consentInformation and
 * binding must be set before they fire.
 */
package com.syderex.lorrovia.ui.activity

import app.ads.AdManager
import app.ads.BannerAdListener
import androidx.camera.camera2.interop.c_2
import androidx.camera.camera2.interop.e_2
import androidx.constraintlayout.widget.ConstraintLayout
import callbacks.FormLoadFailureListener
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.applovin.sdk.AppLovinSdkUtils
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

class AdsInitListener(private val activity: MainActivity) : AppLovinSdk.SdkInitializationListener,
    ConsentInformation.OnConsentInfoUpdateSuccessListener {
    override fun onConsentInfoUpdateSuccess() {
        with(activity) {
            // consentInformation is nullable on the activity, and the !! throws a
            // NullPointerException if this callback runs before it is assigned.
            if (consentInformation!!.isConsentFormAvailable) {
                UserMessagingPlatform.loadConsentForm(this, e_2(this, 4), FormLoadFailureListener(4))
            }
        }
    }

    override fun onSdkInitialized(configuration: AppLovinSdkConfiguration) {
        with(activity) {
            val bannerView = binding.maxBannerView2
            AdManager.loadBanner(activity, bannerView)

            AdManager.interstitialAd = MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", activity)
            AdManager.interstitialAd?.loadAd()

            AdManager.preloadInterstitial(activity)

            val mrecMain = binding.mrecMain

            val mrecAd = MaxAdView("YOUR_MREC_AD_UNIT_ID", MaxAdFormat.MREC, activity)
            mrecAd.setListener(BannerAdListener(activity, mrecMain))
            mrecAd.setRevenueListener(c_2(activity, 7))

            // 300x250 dp is the MREC size; dpToPx scales it to the screen density, so a density of
            // 2.0 gives 600x500 px.
            val width = AppLovinSdkUtils.dpToPx(activity, 300)
            val height = AppLovinSdkUtils.dpToPx(activity, 250)
            mrecAd.layoutParams = ConstraintLayout.LayoutParams(width, height)
            mrecMain.addView(mrecAd)

            mrecAd.loadAd()
        }
    }
}
