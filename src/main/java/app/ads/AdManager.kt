/*
 * Holds process-wide ad state and drives an AppLovin MAX banner, a MAX MREC and an interstitial
 * that prefers a ready MAX ad over a preloaded AdMob one. When a banner or MREC load fails, a new
 * load is scheduled on the calling thread's looper after an exponential delay, with failure counts
 * kept in shared counters. InterstitialLoadCallback fills the AdMob slot and clears admobLoading.
 * maybeShowInterstitial gates showInterstitial with a stored call counter and a time cap read from
 * shared preferences.
 */
package app.ads

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context.MODE_PRIVATE
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.camera.camera2.interop.c_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.tasks.BannerRetryTask
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinSdkUtils
import com.appsflyer.AppsFlyerLib
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow

object AdManager {
    var interstitialShowing: Boolean = false
    /**
     * Epoch milliseconds checked in maybeShowInterstitial; the initial 0 lets the first eligible
     * call pass the time cap.
     */
    var lastAdShownTime: Long = 0
    var admobInterstitial: InterstitialAd? = null
    /**
     * Set by showInterstitial before preloading so repeated calls don't start a second AdMob load;
     * InterstitialLoadCallback resets it.
     */
    var admobLoading = false
    @SuppressLint("StaticFieldLeak")
    lateinit var adView: MaxAdView
    var interstitialAd: MaxInterstitialAd? = null
    var bannerRetryCount = 0
    var legacyBannerRetryCount = 0
    var loadAttempts = 0


    fun interface AdCompletionListener {
        fun onContinue()
    }

    /**
     * Loads only when the AdMob slot is empty; the ad arrives later through
     * InterstitialLoadCallback.
     */
    fun preloadInterstitial(context: FragmentActivity) {
        val adRequest = AdRequest.Builder().build()
        if (admobInterstitial == null) {
            InterstitialAd.load(
                context,
                "ca-app-pub-0000000000000000/0000000000",
                adRequest,
                InterstitialLoadCallback()
            )
        } else {
            admobInterstitial = null
        }
    }


    fun loadBanner(activity: Activity, container: RelativeLayout) {
        adView = MaxAdView("YOUR_MAX_BANNER_AD_UNIT_ID", activity).apply {

            setListener(object : MaxAdViewAdListener {
                override fun onAdExpanded(ad: MaxAd) {

                }

                override fun onAdCollapsed(ad: MaxAd) {

                }

                override fun onAdLoaded(ad: MaxAd) {
                    bannerRetryCount = 0
                    adView.visibility = View.VISIBLE
                }

                override fun onAdDisplayed(ad: MaxAd) {

                }

                override fun onAdHidden(ad: MaxAd) {

                }

                override fun onAdClicked(ad: MaxAd) {

                }

                override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                    // E.g. the third consecutive failure waits 2^3 = 8 s and the sixth or later 64
                    // s; onAdLoaded resets the count.
                    bannerRetryCount++
                    // Retry delay doubles per failure, capped at 64 seconds
                    val delay = TimeUnit.SECONDS.toMillis(2.0.pow(min(6, bannerRetryCount)).toLong())
                    // Posted on the looper of the callback's thread; the !! throws if that thread
                    // has none.
                    Handler(
                        Looper.myLooper()!!
                    ).postDelayed(BannerRetryTask(2, activity, container), delay)
                }

                override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {

                }
            })
            setRevenueListener(c_2(activity, 7))
        }
        val heightPx = AppLovinSdkUtils.dpToPx(activity, MaxAdFormat.BANNER.getAdaptiveSize(activity).height)

        adView.layoutParams = RelativeLayout.LayoutParams(-1, heightPx)
        adView.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM)

        adView.setExtraParameter("adaptive_banner", "true")
        adView.setLocalExtraParameter("adaptive_banner_width", 400)

        adView.adFormat.getAdaptiveSize(400, activity).height
        // Add banner to container
        container.addView(adView)
        adView.loadAd()
        adView.startAutoRefresh()
    }



    /**
     * Adds a 300x250 dp MREC to the container and loads it; BannerAdListener retries through here.
     */
    fun loadMrec(activity: Activity, viewGroup: ViewGroup) {
        val adView = MaxAdView("YOUR_AD_UNIT_ID", MaxAdFormat.MREC, activity)
        adView.setListener(BannerAdListener(activity, viewGroup))
        adView.setRevenueListener(c_2(activity, 7))
        val width = AppLovinSdkUtils.dpToPx(activity, 300)
        val height = AppLovinSdkUtils.dpToPx(activity, 250)
        adView.layoutParams = ConstraintLayout.LayoutParams(width, height)
        viewGroup.addView(adView)
        adView.loadAd()
    }

    /**
     * Listeners are attached before the readiness check so MAX callbacks go to this call's
     * listener; a ready MAX ad wins over a loaded AdMob ad.
     */
    fun showInterstitial(context: FragmentActivity, listener: AdCompletionListener) {
        AppsFlyerLib.getInstance().logEvent(context, "af_inters_api_eligible", null, AttributionRequestListener())

        interstitialAd?.setListener(InterstitialAdListener(context, listener))
        interstitialAd?.setRevenueListener(c_2(context, 7))
        if (interstitialAd?.isReady == true) {
            interstitialAd?.showAd()
        } else if (admobInterstitial != null) {
            admobInterstitial!!.fullScreenContentCallback = InterstitialContentCallback(context, listener)
            admobInterstitial?.show(context)
        } else {
            // With nothing to show, the caller continues at once and an AdMob load starts unless
            // one is in flight or already loaded.
            listener.onContinue()
            if (!admobLoading && admobInterstitial == null) {
                admobLoading = true
                preloadInterstitial(context)
            }
        }
    }

    /**
     * Only stored counts divisible by 3 (0, 3, 6, …) qualify, and only once more than capping_ads
     * seconds (default 15) have passed; e.g. count 3 with the last ad 20 s ago shows, count 4
     * continues immediately.
     */
    fun maybeShowInterstitial(context: FragmentActivity, listener: AdCompletionListener) {
        val allTimeCount = context.getSharedPreferences("PRANK-EFFECT", MODE_PRIVATE).getInt(
            "allTimeCount",
            0
        )
        val showOnSecondLaunch = allTimeCount % 3 == 0

        if (showOnSecondLaunch && (System.currentTimeMillis() - lastAdShownTime) > context.getSharedPreferences("PRANK-EFFECT", MODE_PRIVATE).getInt("capping_ads", 15) * 1_000) {
            showInterstitial(context, listener)
        } else {
            listener.onContinue()
        }
        // Incremented after the decision on every call, shown or not, so eligible calls are three
        // apart.
        context.getSharedPreferences("PRANK-EFFECT", MODE_PRIVATE).edit().putInt("allTimeCount", context.getSharedPreferences("PRANK-EFFECT", MODE_PRIVATE).getInt("allTimeCount", 0) + 1).apply()
    }
}
