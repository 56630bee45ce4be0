/*
 * Tests the hair prank screen. Each test starts the app with AppDriver, waits past the splash and
 * taps the bottom navigation item, then reads the HairPrankFragment's binding, view model, media
 * player and vibrator. Each tap is followed by 400 ms of idling so that clicks, flows and player
 * state settle before the checks. The camera tests either install HostCamera's back camera and
 * grant the permission, or answer the activity's recorded permission request as denied.
 */
package com.syderex.lorrovia.ui.hair_prank

import android.Manifest
import android.app.Application
import android.os.Vibrator
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import org.robolectric.RuntimeEnvironment
import com.syderex.lorrovia.R
import com.syderex.lorrovia.testing.AppDriver
import com.syderex.lorrovia.testing.HostCamera
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Drives the app from its launcher intent to the hair prank (bottom navigation), as a user does. */
@RunWith(RobolectricTestRunner::class)
class HairPrankJobTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var driver: AppDriver

    private fun idle(ms: Long = 500) = driver.idle(ms)

    /**
     * The shown screen is the NavHostFragment's last child fragment.
     */
    private fun current(): Fragment =
        (driver.activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.fragments.last()

    /** Launcher intent, splash to the main page, then the bottom navigation's hair item. */
    private fun openHairPrank(): HairPrankFragment {
        // The click debounce keeps its last time in a static field; the host's clock restarts per test.
        util.ImageLoader.lastClickTime = 0
        driver = AppDriver()
        driver.idle(3000)
        driver.tap("phrasesFragment")
        assertEquals(R.id.phrasesFragment, driver.nav.currentDestination?.id)
        return current() as HairPrankFragment
    }

    private fun HairPrankFragment.tap(view: View) { view.performClick(); idle(400) }

    /**
     * Gives the URI of the player's current item, or the text "null" when there is none, so a
     * regex check fails rather than throws.
     */
    private fun HairPrankFragment.mediaUri() = mediaPlayerUtility.player!!.currentMediaItem?.localConfiguration?.uri.toString()

    @Test
    fun tapPlaysTheToolSoundAndTapAgainStops() {
        val hair = openHairPrank()
        val binding = hair.binding!!
        // The check accepts any of the tool's three numbered files.
        assertTrue(hair.mediaUri().matches(Regex("asset:///hair_clipper/hair_clipper_[1-3].mp3")))
        assertTrue(binding.gifView.height > 0)
        assertFalse(hair.mediaPlayerUtility.player!!.playWhenReady)

        hair.tap(binding.gifView)
        assertTrue(hair.viewModel.playFlow.value)
        assertTrue(hair.mediaPlayerUtility.player!!.playWhenReady)
        // Vibrates when the `vibration` setting is on (SettingsJobTest switches it).
        assertEquals(hair.vibrator != null, shadowOf(app.getSystemService(Vibrator::class.java)).isVibrating)

        hair.tap(binding.gifView)
        assertFalse(hair.viewModel.playFlow.value)
        assertFalse(hair.mediaPlayerUtility.player!!.playWhenReady)

        // Each tool button must switch the sound to that tool's folder, checked the same way as
        // the clipper above.
        for ((button, folder) in listOf(binding.stunGunButton to "stun_gun", binding.scissorButton to "scissor", binding.dryerButton to "hair_dryer")) {
            hair.tap(button)
            assertTrue(hair.mediaUri().matches(Regex("asset:///$folder/${folder}_[1-3].mp3")))
        }
    }

    @Test
    fun speedCyclesOneTwoFour() {
        val hair = openHairPrank()
        // Starting from 1, each tap doubles the speed up to 4 and then wraps to 1; the player's
        // speed must match the view model's count.
        for (speed in listOf(2, 4, 1)) {
            hair.tap(hair.binding!!.intensityButton)
            assertEquals(speed, hair.viewModel.countFlow.value)
            assertEquals(speed.toFloat(), hair.mediaPlayerUtility.player!!.playbackParameters.speed)
        }
    }

    @Test
    fun grantedCameraShowsTheBackPreview() {
        HostCamera.installBackCamera()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val hair = openHairPrank()
        hair.tap(hair.binding!!.playButton)
        assertTrue(hair.viewModel.cameraFlow.value)
        assertEquals(View.VISIBLE, hair.binding!!.previewView.visibility)
    }

    @Test
    fun deniedCameraOpensThePermissionDialog() {
        val hair = openHairPrank()
        hair.tap(hair.binding!!.playButton)
        val request = shadowOf(driver.activity).lastRequestedPermission
        // -1 is PackageManager.PERMISSION_DENIED, so the request is answered as a refusal.
        driver.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(-1))
        idle()
        assertFalse(hair.viewModel.cameraFlow.value)
        assertEquals(R.id.cameraPermissionDialog, driver.nav.currentDestination?.id)
    }
}
