/*
 * Checks the main page's interactive ad slot against FenreRiaAdServer. One test has the server
 * serve an ad and the other answer an error code. Both start the app and poll until the slot
 * exists and the server has been queried. The reset after each test leaves the server with no
 * fill.
 */
package com.syderex.lorrovia.ui.category

import com.fenreria.sdk.interactive.InteractiveAdView
import com.syderex.lorrovia.R
import com.syderex.lorrovia.testing.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.FenreRiaAdServer

/** The main page's interactive ad slot (FenreRia SDK) against the stand-in ad server. */
@RunWith(RobolectricTestRunner::class)
class AdSlotTest {
    private fun startOnMainPage(): Pair<AppDriver, InteractiveAdView> {
        val app = AppDriver()
        var slot: InteractiveAdView? = null
        for (i in 0 until 40) {
            // The slot may not be inflated yet, so a failed lookup or cast just yields null for
            // this round.
            slot = runCatching { app.view("view_banner_ad") as InteractiveAdView }.getOrNull()
            // Leaves once the slot exists, the server has been queried and the slot has an image.
            // Without an image it leaves after 13 rounds, about 3 s, so the no-fill case ends
            // early; there are at most 40 rounds of 250 ms.
            if (slot != null && FenreRiaAdServer.queries.isNotEmpty() && (slot.imageView.drawable != null || i > 12)) break
            app.idle(250)
        }
        assertEquals(R.id.mainFlowFragment, app.nav.currentDestination!!.id)
        assertEquals("5225", FenreRiaAdServer.queries.last()["widgetId"])
        return app to slot!!
    }

    @After
    fun noFill() = FenreRiaAdServer.reset()

    @Test
    fun mainPageShowsTheServedAdInItsSlot() {
        FenreRiaAdServer.start()
        FenreRiaAdServer.reset()
        FenreRiaAdServer.serveAd()
        val (_, slot) = startOnMainPage()
        assertTrue(slot.imageUrl.endsWith("/api/ig/sdk/img/ad.png"))
        assertEquals(64, slot.height)
    }

    @Test
    fun slotStaysEmptyOnAnErrorCodeAndTheScreenWorks() {
        FenreRiaAdServer.start()
        FenreRiaAdServer.reset()
        FenreRiaAdServer.answerCode(5, "no budget")
        val (app, slot) = startOnMainPage()
        assertNull(slot.imageView.drawable)
        assertEquals(0, slot.height)
        assertTrue(app.activity.binding.bottomBar.isShown)
    }
}
