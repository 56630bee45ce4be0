/*
 * Checks AdManager's interstitial frequency and capping rules and the retry timing of its banner
 * and MREC, under Robolectric. The ad classes are set to fill or fail through their testFill
 * flags. AdManager keeps its state in shared static fields, so setUp resets every one before each
 * test and tearDown clears the fill flags again. Shown ads are counted through the logged
 * analytics impression events. The main looper is run by hand, so load callbacks and delayed
 * retries happen exactly when a test advances it.
 */
package app.ads

import android.app.Application
import android.content.Context
import android.os.Looper
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdManagerTest {
    private lateinit var activity: FragmentActivity
    private var continued = 0
    /**
     * Counts each time AdManager lets the caller continue, whether or not an ad was shown.
     */
    private val listener = AdManager.AdCompletionListener { continued++ }

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        AdManager.lastAdShownTime = 0
        AdManager.interstitialAd = null
        AdManager.admobInterstitial = null
        AdManager.admobLoading = false
        AdManager.bannerRetryCount = 0
        AdManager.legacyBannerRetryCount = 0
        MaxInterstitialAd.testFill = false
        MaxAdView.testFill = false
        FirebaseAnalytics.loggedEvents.clear()
    }

    @After
    fun tearDown() {
        MaxInterstitialAd.testFill = false
        MaxAdView.testFill = false
        AdManager.interstitialAd = null
    }

    private fun capping(seconds: Int) =
        activity.getSharedPreferences("PRANK-EFFECT", Context.MODE_PRIVATE).edit().putInt("capping_ads", seconds).commit()

    /**
     * Runs every task now due on the paused main looper, which delivers pending ad callbacks.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Calls maybeShowInterstitial and answers how many ads the stand-in has shown so far. */
    private fun call(): Int {
        // the capping compares wall-clock milliseconds: let at least one pass since the last ad
        Thread.sleep(2)
        AdManager.maybeShowInterstitial(activity, listener)
        idle()
        return FirebaseAnalytics.loggedEvents.count { it == "ad_impression_abi" }
    }

    private fun loadedInterstitial() {
        // With fill on, the load succeeds, and idle delivers the loaded callback before the first
        // call.
        MaxInterstitialAd.testFill = true
        AdManager.interstitialAd = MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", activity).also { it.loadAd() }
        idle()
    }

    @Test
    fun everyThirdCallAsksForAnAd() {
        capping(0)
        loadedInterstitial()
        // The impression count rises on calls 1, 4 and 7. An ad shows on the first call and then
        // on every third, and an ad is available again for each of those turns.
        assertEquals(listOf(1, 1, 1, 2, 2, 2, 3), List(7) { call() })
        assertEquals(7, continued)
        assertFalse(AdManager.interstitialShowing)
        // allTimeCount counts every call, whether an ad was shown or not.
        assertEquals(7, activity.getSharedPreferences("PRANK-EFFECT", Context.MODE_PRIVATE).getInt("allTimeCount", 0))
    }

    @Test
    fun noAdWithinTheCappingTime() {
        capping(60)
        loadedInterstitial()
        assertEquals(listOf(1, 1, 1, 1), List(4) { call() })
        // Moves the last show 61 s into the past, beyond the 60 s capping.
        AdManager.lastAdShownTime -= 61_000
        // Call 4 fell on a third-call turn but was blocked by capping. Calls 5 and 6 then show
        // nothing, and call 7, the next third-call turn, shows the second ad.
        assertEquals(listOf(1, 1, 2), List(3) { call() })
        assertEquals(7, continued)
    }

    @Test
    fun noFillContinuesAtOnceAndLoadsAnAdMobAd() {
        capping(0)
        AdManager.interstitialAd = MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", activity).also { it.loadAd() }
        idle()
        AdManager.maybeShowInterstitial(activity, listener)
        // The listener has already run before the looper is idled: with no loaded interstitial the
        // caller continues at once.
        assertEquals(1, continued)
        assertTrue(AdManager.admobLoading)
        idle()
        // Once idled, the AdMob load ends without an ad, and lastAdShownTime stays 0 because
        // nothing was shown.
        assertFalse(AdManager.admobLoading)
        assertEquals(null, AdManager.admobInterstitial)
        assertEquals(0L, AdManager.lastAdShownTime)
    }

    @Test
    fun failedBannerIsRetriedAfterAGrowingDelay() {
        val container = RelativeLayout(activity)
        AdManager.loadBanner(activity, container)
        val first = AdManager.adView
        idle()
        // The first load fails as soon as the looper runs, which schedules a retry.
        assertEquals(1, AdManager.bannerRetryCount)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_900))
        // It is still the first view at 1.9 s, because the first retry waits 2 s.
        assertSame(first, AdManager.adView)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The retry builds a new banner view that takes the old one's place, so the container
        // still holds one child.
        assertNotSame(first, AdManager.adView)
        assertEquals(1, container.childCount)
        assertEquals(2, AdManager.bannerRetryCount)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3_900))
        assertEquals(2, AdManager.bannerRetryCount)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The second wait is 4 s, twice the first, and the third failure raises the count to 3.
        assertEquals(3, AdManager.bannerRetryCount)
    }

    @Test
    fun failedMrecIsRetriedAfterAGrowingDelay() {
        val container = FrameLayout(activity)
        AdManager.loadMrec(activity, container)
        idle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_999))
        // Unlike the banner, each MREC attempt adds a new child without removing the last one. The
        // child count therefore follows the attempts: one, then two at 2 s, then three 4 s later.
        assertEquals(1, container.childCount)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertEquals(2, container.childCount)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4_000))
        assertEquals(3, container.childCount)
        assertEquals(3, AdManager.legacyBannerRetryCount)
    }
}
