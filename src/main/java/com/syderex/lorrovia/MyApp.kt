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
import c4.c_2
import com.fenreria.sdk.core.FenreRiaSdk
import com.fenreria.sdk.core.SdkConfiguration
import com.appsflyer.AppsFlyerLib
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.tasks.Tasks
import com.google.firebase.analytics.FirebaseAnalytics
import h2.f0_2
import h2.m_2
import java.io.File
import k7.d_2
import n5.n_2
import n5.q_2
import s8.g_2
import s8.j_2

class MyApp : BaseApplication(),
    Application.ActivityLifecycleCallbacks,
    LifecycleEventObserver {

    private var currentActivity: Activity? = null

    private var appOpenAdUnitId = "YOUR_ADMOB_APP_OPEN_AD_UNIT_ID"

    private lateinit var appOpenAdManager: AppOpenAdManager

    companion object{
        @SuppressLint("StaticFieldLeak")
        @Volatile
        lateinit var instance: MyApp
        lateinit var  mediaCache: q_2
        lateinit var  leastRecentlyUsedCacheEvictor: n_2
        lateinit var  standaloneDatabaseProvider: c_2
    }
    override fun onCreate() {
        super.onCreate()
        // Set first so anything later in onCreate that reads MyApp.instance already finds it.
        instance = this

        leastRecentlyUsedCacheEvictor = n_2()
        standaloneDatabaseProvider = c_2(this)
        // The evictor and database provider are built first because the cache constructor takes
        // both.
        mediaCache = q_2(File(cacheDir, "media"),leastRecentlyUsedCacheEvictor,standaloneDatabaseProvider)

        registerActivityLifecycleCallbacks(this)
        MobileAds.initialize(this, AdInitListener())
        // Process-wide ON_START reaches onStateChanged each time the app returns to the
        // foreground.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        appOpenAdManager = AppOpenAdManager()

        val firebaseApp = d_2.b()
        firebaseApp.a()
        val remoteConfig = (firebaseApp.d.e(j_2::class.java) as j_2).c()
        val settingsBuilder = g_2.a_2()
        settingsBuilder.b = 3600L
        val settings = g_2(settingsBuilder)
        Tasks.call(remoteConfig.c, s8.a_2(0, remoteConfig, settings))
        remoteConfig.b()
        remoteConfig.a().addOnCompleteListener(ConfigCompleteListener(this, remoteConfig))

        com.facebook.appevents.l_2.a_2.b(this, null)

        // Enable each setting, then store it or initialize the settings first
        f0_2.e.c = true
        f0_2.e.d = System.currentTimeMillis()
        if (f0_2.c.get()) {
            f0_2.g(f0_2.e)
        } else {
            f0_2.c()
        }
        m_2.t = true

        f0_2.f.c = true
        f0_2.f.d = System.currentTimeMillis()
        if (f0_2.c.get()) {
            f0_2.g(f0_2.f)
        } else {
            f0_2.c()
        }

        p2.c_2.b(m_2.a() as Application, m_2.b())

        f0_2.g.c = true
        f0_2.g.d = System.currentTimeMillis()
        if (f0_2.c.get()) {
            f0_2.g(f0_2.g)
        } else {
            f0_2.c()
        }
        m_2.t = true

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

    override fun onActivityStarted(activity: Activity) {
        // While an ad is on screen, newly started activities are not recorded, so the ad's own
        // activity never becomes the target.
        if (!appOpenAdManager.isShowing) {
            currentActivity = activity
        }
    }

    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_START) {
            currentActivity?.let {
                // An ad is shown only when AdManager.adsEnabled is false; the outcome is discarded
                // through NoOpAdCallback.
                if (!AdManager.adsEnabled) {
                    appOpenAdManager.showAd(it, NoOpAdCallback())
                }
            }
        }
    }

    interface AdCallback {
        fun onAdFinished(finished: Boolean)
    }

    /**
     * Keeps at most one loaded app open ad and starts a new load after every show attempt.
     */
    inner class AppOpenAdManager {
        private var isLoading = false
        var isShowing = false
            private set
        private var ad: AppOpenAd? = null
        private var loadTimeMillis: Long = 0

        private fun isAdAvailable(): Boolean {
            // 4 * 60 * 60 * 1000 = 14,400,000 ms, so an ad loaded more than four hours ago counts
            // as unavailable.
            return ad != null && (a4.g_2.b() - loadTimeMillis) < 4 * 60 * 60 * 1000
        }

        fun loadAd(context: Context) {
            // Only one load runs at a time, and none starts while a fresh ad is held.
            if (isLoading || isAdAvailable()) return
            isLoading = true
            val request = AdRequest.Builder().build()
            AppOpenAd.load(
                context,
                appOpenAdUnitId,
                request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                object : AppOpenAd.AppOpenAdLoadCallback() {
                    override fun onAdLoaded(ad : AppOpenAd) {
                        this@AppOpenAdManager.ad = ad
                        // Both load outcomes clear isLoading; otherwise no later loadAd could
                        // start.
                        isLoading = false
                        loadTimeMillis = a4.g_2.b()
                    }
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) { isLoading = false }
                }
            )
        }

        fun showAd(activity: Activity, callback: AdCallback) {
            if (isShowing) return
            if (!isAdAvailable()) {
                // Reports false at once and loads for the next call rather than waiting.
                callback.onAdFinished(false)
                loadAd(activity)
                return
            }

            ad!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // An ad shows once; clearing it keeps isAdAvailable false until the reload
                    // lands.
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
                    FirebaseAnalytics.getInstance(this@MyApp).a(
                        Bundle().apply { putString("ShowAOASuccess", "ShowAOASuccess") },
                        "ShowAOASuccess"
                    )
                }
            }

            // Set before show() so onActivityStarted for the ad's activity sees it and skips it.
            isShowing = true
            ad!!.show(activity)
        }
    }
}
