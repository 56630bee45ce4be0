/*
 * Application subclass that sets up a shared 100 MiB media cache, registers itself for activity
 * and process lifecycle events, and starts ads, remote config, analytics and attribution SDKs in
 * onCreate. onActivityStarted records the activity in front, and when the whole process returns to
 * ON_START, onStateChanged hands that activity to AppOpenAdManager.showAd. The manager holds one
 * loaded app-open ad, treats it as usable for four hours, and starts a new load whenever a show is
 * refused, dismissed or fails. So the first foreground after launch usually only starts a load,
 * and the ad appears on a later return.
 */
package com.syderex.lorrovia

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.ads.AdManager
import app.di.AdInitListener
import app.di.BaseApplication
import app.di.ConfigCompleteListener
import app.di.SdkInitListener
import com.fenreria.sdk.core.FenreRiaSdk
import com.fenreria.sdk.core.SdkConfiguration
import com.appsflyer.AppsFlyerLib
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.appopen.AppOpenAd
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import java.io.File

class MyApp : BaseApplication(),
    Application.ActivityLifecycleCallbacks,
    LifecycleEventObserver {

    private var currentActivity: Activity? = null

    var appOpenAdUnitId = "YOUR_ADMOB_APP_OPEN_AD_UNIT_ID"

    lateinit var appOpenAdManager: AppOpenAdManager

    /**
     * These lateinit members are set in onCreate, so reading any of them before
     * Application.onCreate has run throws UninitializedPropertyAccessException.
     */
    companion object{
        @SuppressLint("StaticFieldLeak")
        @Volatile
        lateinit var instance: MyApp
        lateinit var  simpleCache: SimpleCache
        lateinit var  leastRecentlyUsedCacheEvictor: LeastRecentlyUsedCacheEvictor
        lateinit var  standaloneDatabaseProvider: StandaloneDatabaseProvider
    }
    override fun onCreate() {
        super.onCreate()
        instance = this

        // The evictor drops least recently used entries once cached media exceeds 100 * 1024 *
        // 1024 = 104,857,600 bytes.
        leastRecentlyUsedCacheEvictor = LeastRecentlyUsedCacheEvictor(100L * 1024 * 1024)
        standaloneDatabaseProvider = StandaloneDatabaseProvider(this)
        // ExoPlayer permits only one SimpleCache per directory, so this runs once per process and
        // other code must use the companion instance rather than building another on
        // cacheDir/media.
        simpleCache = SimpleCache(File(cacheDir, "media"),leastRecentlyUsedCacheEvictor,standaloneDatabaseProvider)

        registerActivityLifecycleCallbacks(this)
        MobileAds.initialize(this, AdInitListener())
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        appOpenAdManager = AppOpenAdManager()

        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val settingsBuilder = FirebaseRemoteConfigSettings.Builder()
        // Remote values are fetched from the server at most once per 3600 seconds (one hour);
        // between fetches the cached values are used.
        settingsBuilder.minimumFetchIntervalInSeconds = 3600L
        val settings = settingsBuilder.build()
        remoteConfig.setConfigSettingsAsync(settings)
        remoteConfig.fetchAndActivate().addOnCompleteListener(ConfigCompleteListener(this, remoteConfig, 0))

        AppEventsLogger.activateApp(this, null)

        // Enable each setting
        FacebookSdk.setAutoInitEnabled(true)
        FacebookSdk.fullyInitialize()

        FacebookSdk.setAutoLogAppEventsEnabled(true)

        FacebookSdk.setAdvertiserIDCollectionEnabled(true)
        FacebookSdk.fullyInitialize()

        // The second argument is a null conversion listener, and start must follow init for
        // tracking to begin.
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", null, this)
        AppsFlyerLib.getInstance().start(this)

        //Fenreria SDK
        FenreRiaSdk.initialize(
            this,
            SdkConfiguration.Builder()
                .appKey("YOUR_FENRERIA_APP_KEY")
                .appSecret("YOUR_FENRERIA_APP_SECRET")
                .build(),
            SdkInitListener()
        )
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    /**
     * The app-open ad runs in its own activity, so skipping the update while it shows keeps
     * currentActivity on the app's own screen.
     */
    override fun onActivityStarted(activity: Activity) {
        if (!appOpenAdManager.isShowing) {
            currentActivity = activity
        }
    }

    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    /**
     * Process-level ON_START fires once each time the app comes to the foreground after all its
     * activities were stopped, not on every activity switch.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_START) {
            currentActivity?.let {
                // An app-open ad is shown only while no interstitial is on screen; the outcome is
                // discarded through NoOpAdCallback.
                if (!AdManager.interstitialShowing) {
                    appOpenAdManager.showAd(it, NoOpAdCallback())
                }
            }
        }
    }

    /**
     * Receives true only after an ad was shown and dismissed, and false when none was available or
     * it failed to show.
     */
    interface AdCallback {
        fun onAdFinished(finished: Boolean)
    }

    inner class AppOpenAdManager {
        private var isLoading = false
        var isShowing = false
            private set
        private var ad: AppOpenAd? = null
        /**
         * Wall-clock time of the last successful load, used by isAdAvailable to age the ad.
         */
        private var loadTimeMillis: Long = 0

        private fun isAdAvailable(): Boolean {
            // 4 * 60 * 60 * 1000 = 14,400,000 ms, so an ad loaded more than four hours ago counts
            // as unavailable even though it is still held.
            return ad != null && (System.currentTimeMillis() - loadTimeMillis) < 4 * 60 * 60 * 1000
        }

        fun loadAd(context: Context) {
            // Prevents parallel requests and replacing a still-fresh ad, so at most one request is
            // in flight.
            if (isLoading || isAdAvailable()) return
            isLoading = true
            val request = AdRequest.Builder().build()
            AppOpenAd.load(
                context,
                appOpenAdUnitId,
                request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                object : AppOpenAd.AppOpenAdLoadCallback() {
                    // Both the ad and its load time are stored here, so the four-hour age is
                    // measured from load, not from show.
                    override fun onAdLoaded(ad : AppOpenAd) {
                        this@AppOpenAdManager.ad = ad
                        isLoading = false
                        loadTimeMillis = System.currentTimeMillis()
                    }
                    // Clearing the flag lets the next showAd or loadAd call start a new attempt.
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) { isLoading = false }
                }
            )
        }

        fun showAd(activity: Activity, callback: AdCallback) {
            // A call made while an ad is on screen returns without invoking the callback.
            if (isShowing) return
            // With no usable ad, the caller is told false at once and a load begins; this call
            // never shows the ad that load produces.
            if (!isAdAvailable()) {
                callback.onAdFinished(false)
                loadAd(activity)
                return
            }

            // The callback is attached before show so the dismiss, failure and shown events reach
            // it.
            ad!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Each loaded ad is shown once; clearing it makes isAdAvailable false until
                    // the reload finishes.
                    ad = null
                    isShowing = false
                    callback.onAdFinished(true)
                    loadAd(activity)
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    ad = null
                    isShowing = false
                    callback.onAdFinished(false)
                    loadAd(activity)
                }

                override fun onAdShowedFullScreenContent() {
                    FirebaseAnalytics.getInstance(this@MyApp).logEvent(
                        "ShowAOASuccess",
                        Bundle().apply { putString("ShowAOASuccess", "ShowAOASuccess") }
                    )
                }
            }

            // Set before show so onActivityStarted for the ad's activity already sees isShowing
            // and leaves currentActivity unchanged.
            isShowing = true
            ad!!.show(activity)
        }
    }
}
