/*
 * Drives the crack screen end to end in one test, because each stage depends on the one before.
 * The overlay permission is first refused and then granted. The guide is answered with "don't show
 * again", and the started overlay service is run and then stopped. A last choice proves the guide
 * stays away. Robolectric's shadows queue started activities and services, and each next call
 * takes the oldest, so the checks must follow the order of the clicks.
 */
package com.syderex.lorrovia.ui.crack_effect

import android.content.Intent
import android.provider.Settings
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.binding.GuideCrackBindingImpl
import app.binding.OverlayDialogBindingImpl
import app.prefs.PreferencesManager
import app.prefs.PreferencesManager.PreferenceKeys
import com.syderex.lorrovia.R
import com.syderex.lorrovia.services.SolraLinService
import com.syderex.lorrovia.testing.AppDriver
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

/** Crack screen: server's effects, overlay permission dialog, guide once, the overlay service, back home. */
@RunWith(RobolectricTestRunner::class)
class CrackEffectJobTest {
    @Test fun chooseAnEffectAndCrackTheScreen() {
        ShadowSettings.setCanDrawOverlays(false)
        val app = AppDriver()
        val application = app.activity.application
        // The guide flag is saved as on so the second choice meets the guide; the DataStore is
        // shared within the process, so this keeps the value from depending on earlier tests.
        runBlocking { PreferencesManager(application).setValue(PreferenceKeys.showGuideKey, true) }
        app.idle(2000)
        app.tap("prankAlertFlowFragment")
        assertEquals(R.id.prankAlertFlowFragment, app.nav.currentDestination!!.id)
        val list = app.view("recycler_crack_effect") as RecyclerView
        var waited = 0
        // The effects come from the server, so this waits up to 40 rounds of 250 ms for all three
        // rows.
        while (list.adapter!!.itemCount < 3 && waited++ < 40) app.idle(250)
        assertEquals(3, list.adapter!!.itemCount)
        fun choose(position: Int) {
            list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            app.idle()
        }
        // The open dialog is taken as the last child fragment of the primary navigation fragment.
        fun dialog() = app.nav.let { app.activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.last() as DialogFragment }

        // no permission: the overlay dialog, whose button leads to the system setting
        choose(0)
        assertEquals(R.id.overlayDialog, app.nav.currentDestination!!.id)
        ((dialog() as com.syderex.lorrovia.ui.dialog.overlay.OverlayDialog).binding as OverlayDialogBindingImpl).titleView.performClick()
        app.idle()
        assertEquals(R.id.prankAlertFlowFragment, app.nav.currentDestination!!.id)
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(application).nextStartedActivity.action)

        // granted: the guide; "don't show again", got it: the service with the image, the app goes home
        ShadowSettings.setCanDrawOverlays(true)
        choose(1)
        assertEquals(R.id.showNext, app.nav.currentDestination!!.id)
        val guide = (dialog() as com.syderex.lorrovia.ui.dialog.guide_crack.GuideCrackDialog).binding as GuideCrackBindingImpl
        // Both guide controls are clicked in this order; afterwards the saved show-guide flag must
        // be false.
        guide.actionView.performClick()
        app.idle()
        guide.cancelView.performClick()
        app.idle(1000)
        assertEquals(R.id.prankAlertFlowFragment, app.nav.currentDestination!!.id)
        val started = shadowOf(application).nextStartedService
        assertEquals(SolraLinService::class.java.name, started.component!!.className)
        assertTrue(started.getStringExtra("source_crack_effect")!!.endsWith("media/e2.png"))
        assertTrue(shadowOf(application).nextStartedActivity.hasCategory(Intent.CATEGORY_HOME))
        assertFalse(runBlocking { PreferencesManager(application).showGuideFlow.first()!! })

        // the service shows the image over the screen; the app coming back stops it
        val service = Robolectric.buildService(SolraLinService::class.java, started).create().startCommand(0, 1).get()
        assertTrue(SolraLinService.isRunning)
        // Cycling the activity through stop and back to resume acts as the user returning, which
        // must stop the overlay service.
        app.controller.pause().stop().restart().start().resume()
        assertEquals(SolraLinService::class.java.name, shadowOf(application).nextStoppedService.component!!.className)
        service.onDestroy()

        // the guide is not shown again
        choose(2)
        app.idle(500)
        assertEquals(R.id.prankAlertFlowFragment, app.nav.currentDestination!!.id)
        assertTrue(shadowOf(application).nextStartedService.getStringExtra("source_crack_effect")!!.endsWith("media/e3.png"))
    }
}
