/*
 * Walks the settings screen, opened over the hair prank, through a live AppDriver. It picks a tool
 * sound in ChooseSoundDialog and toggles vibration, then closes settings and checks that the hair
 * prank's player and the vibrator follow. Every step taps a view, idles the driver's clock and
 * reads the current fragment from the nav host, so each screen is looked up again after navigation
 * rather than kept.
 */
package com.syderex.lorrovia.ui.settings

import android.os.Vibrator
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.syderex.lorrovia.R
import com.syderex.lorrovia.testing.AppDriver
import com.syderex.lorrovia.ui.dialog.choose_sound.ChooseSoundDialog
import com.syderex.lorrovia.ui.hair_prank.HairPrankFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** Settings from the top bar over the hair prank: a tool's sound chosen in the dialog, the vibration switch. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobTest {
    private lateinit var driver: AppDriver

    /**
     * The last child of the nav host's fragment manager is the top screen, dialogs included, so
     * casting it checks where navigation landed.
     */
    private fun current(): Fragment =
        (driver.activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.fragments.last()

    private fun openSettingsOverHairPrank(): SettingsFragment {
        // The host has no MP3 decoder: every data source plays as a 500 ms clip.
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(500, 0) }
        // Clears the process-wide click-time mark that another test may have left set, so the
        // first taps here are not dropped.
        util.ImageLoader.lastClickTime = 0
        driver = AppDriver()
        driver.idle(3000)
        // phrasesFragment is the hair prank's destination, as closeSettings confirms, and
        // settingsButton then opens settings over it.
        driver.tap("phrasesFragment", "settingsButton")
        return current() as SettingsFragment
    }

    private fun closeSettings(settings: SettingsFragment): HairPrankFragment {
        settings.binding!!.closeButton.performClick()
        driver.idle(1000)
        assertEquals(R.id.phrasesFragment, driver.nav.currentDestination?.id)
        return current() as HairPrankFragment
    }

    @Test
    fun chosenSoundIsSavedOnDoneAndPlayedByTheHairPrank() {
        val settings = openSettingsOverHairPrank()
        settings.binding!!.containerC.performClick()
        driver.idle()
        val dialog = current() as ChooseSoundDialog
        assertEquals(1, dialog.viewModel.toolType)
        val list = dialog.binding.list
        // A RecyclerView creates view holders only after layout, so without this 600×600 layout
        // findViewHolderForAdapterPosition gives null.
        list.measure(0, 0); list.layout(0, 0, 600, 600)
        assertEquals(3, list.adapter!!.itemCount)
        // Position 1 is the second of three sounds. Its file is hair_clipper_2.mp3, Done stores it
        // as 2, and settings shows it as Sound 2.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        driver.idle()
        assertEquals("hair_clipper/hair_clipper_2.mp3", dialog.mediaPlayerUtility.path)
        assertTrue(dialog.mediaPlayerUtility.player!!.isPlaying)
        driver.tap("doneButton")
        driver.idle(1000)
        assertEquals(R.id.settingsFragment, driver.nav.currentDestination?.id)
        assertEquals(2, settings.viewModel.hairClipper.value)
        assertEquals("Sound 2", settings.binding!!.root.findViewById<TextView>(R.id.containerC_value).text.toString())

        val hair = closeSettings(settings)
        // The hair prank loads the stored choice into its media item as an asset URI.
        assertEquals("asset:///hair_clipper/hair_clipper_2.mp3",
            hair.mediaPlayerUtility.player!!.currentMediaItem?.localConfiguration?.uri.toString())
    }

    @Test
    fun vibrationSwitchTurnsVibrationOnAndOff() {
        val vibrator = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Vibrator::class.java))
        var settings = openSettingsOverHairPrank()
        // The store outlives a test on this host: start from the switch off.
        if (settings.viewModel.vibration.value != false) driver.tap("vibrationSwitch")
        // Each round toggles the switch, closes settings, starts and stops the prank with two taps
        // on gifView, and reopens settings for the next round.
        for (on in listOf(true, false)) {
            driver.tap("vibrationSwitch")
            assertEquals(on, settings.viewModel.vibration.value)
            val hair = closeSettings(settings)
            hair.binding!!.gifView.performClick()
            driver.idle()
            assertTrue(hair.mediaPlayerUtility.player!!.playWhenReady)
            assertEquals(on, vibrator.isVibrating)
            hair.binding!!.gifView.performClick()
            driver.idle()
            assertFalse(vibrator.isVibrating)
            driver.tap("settingsButton")
            settings = current() as SettingsFragment
        }
        // A third toggle after the off round turns the switch back on.
        driver.tap("vibrationSwitch")
        assertEquals(true, settings.viewModel.vibration.value)
    }
}
