/*
 * Checks AdManager's shared state after the app starts and while the user navigates. That state
 * lives in AdManager's static fields, so resetAdState clears it before each test. The first test
 * reads the banner and MREC containers before and after the retry delay. The second taps a
 * category four times and checks that navigation and the tap counter carry on while no
 * interstitial is shown.
 */
package com.syderex.lorrovia.ads

import android.content.Context
import android.view.ViewGroup
import app.ads.AdManager
import com.applovin.mediation.ads.MaxAdView
import com.syderex.lorrovia.R
import com.syderex.lorrovia.testing.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The app's ad slots and ad rules on the stand-ins, which never fill: the start places the bottom
 * banner and the main MREC, both fail and are loaded again after the back-off; the splash and
 * every category tap pass through AdManager and carry on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AdPlacementsTest {
    @Before
    fun resetAdState() {
        AdManager.bannerRetryCount = 0
        AdManager.legacyBannerRetryCount = 0
        AdManager.lastAdShownTime = 0
    }

    @Test
    fun bannerAndMrecFailAndAreRetried() {
        val app = AppDriver()
        app.idle(500)
        val binding = app.activity.binding
        val banner = AdManager.adView
        // The banner that AdManager holds is the one placed in the bottom container.
        assertEquals(banner, binding.maxBannerView2.getChildAt(0))
        assertTrue(binding.mrecMain.getChildAt(0) is MaxAdView)
        assertNotNull(AdManager.interstitialAd)
        assertEquals(1, AdManager.bannerRetryCount)
        assertFalse(AdManager.interstitialShowing)
        app.idle(2000)
        // After the retry a new banner has replaced the first, and the container still holds a
        // single child.
        assertNotSame(banner, AdManager.adView)
        assertEquals(1, binding.maxBannerView2.childCount)
        assertEquals(2, binding.mrecMain.childCount)
        // At least two, since further retries may have run within the 2 s.
        assertTrue(AdManager.bannerRetryCount >= 2)
        assertEquals(R.id.mainFlowFragment, app.nav.currentDestination!!.id)
    }

    @Test
    fun everyCategoryTapContinuesPastTheAdStep() {
        val app = AppDriver()
        app.idle(2000)
        repeat(4) {
            (app.view("recyclerViewCategory") as ViewGroup).getChildAt(0).performClick()
            app.idle()
            assertNotEquals(R.id.mainFlowFragment, app.nav.currentDestination!!.id)
            app.nav.popBackStack()
            app.idle()
        }
        val prefs = app.activity.getSharedPreferences("PRANK-EFFECT", Context.MODE_PRIVATE)
        // Each of the four taps raised the stored count once.
        assertEquals(4, prefs.getInt("allTimeCount", 0))
        assertEquals(0L, AdManager.lastAdShownTime)
    }
}
