/*
 * Walks the sound prank screens through AppDriver, answered by a StubServer: the category list, a
 * category's sounds, then the player. Along the way it checks navigation destinations, titles,
 * playback flows, volume, audio focus, timers, and the error panel with its retry. Extension
 * helpers on the driver do the shared steps. waitFor idles in 200 ms steps until a condition
 * holds, tapRow scrolls a list to a row before clicking it, and openFirstSound reaches a player
 * whose sound file is loaded. The click debounce mark in util.ImageLoader and the server's
 * failStatus are shared across tests, so setup and teardown reset them.
 */
package com.syderex.lorrovia.ui.sound

import android.media.AudioManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syderex.lorrovia.R
import com.syderex.lorrovia.testing.AppDriver
import com.syderex.lorrovia.ui.play_sound.PlaySoundFragment
import com.syderex.stubserver.StubServer
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The sound prank as a user walks it: categories, a category's sounds, the player. */
@RunWith(RobolectricTestRunner::class)
class SoundPrankTest {
    @Before
    fun freshClock() {
        // the debounce mark is process-wide; each test's clock starts again from zero
        util.ImageLoader.lastClickTime = 0L
    }

    /**
     * Puts the server back to normal answers and clears the debounce mark, so a test that fails
     * midway leaves neither behind.
     */
    @After
    fun restore() {
        StubServer.failStatus = 0
        util.ImageLoader.lastClickTime = 0L
    }

    /**
     * Each pass idles the driver's clock 200 ms, so the default 10 000 allows 50 passes before
     * check fails; a condition already true returns without idling.
     */
    private fun AppDriver.waitFor(what: String, millis: Long = 10_000, cond: () -> Boolean) {
        var left = millis
        while (!cond()) {
            check(left > 0) { "timed out waiting for $what" }
            idle(200)
            left -= 200
        }
    }

    /**
     * findViewById gives null when the list is not on screen, which the itemCount waits turn into
     * 0 with the elvis operator.
     */
    private fun AppDriver.list(id: Int) = activity.findViewById<RecyclerView>(id)

    private fun AppDriver.tapRow(id: Int, position: Int) {
        // Scrolling first gets the row bound, since findViewHolderForAdapterPosition returns null
        // for a row that is not laid out; the 200 ms idle lets layout run.
        list(id).scrollToPosition(position)
        idle(200)
        list(id).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // The longer idle after the click gives navigation and the next screen's first load time
        // before the caller checks.
        idle(1000)
    }

    private fun AppDriver.openCategories() {
        // The start destination must be reached before the list inside it can be counted.
        waitFor("the categories screen") { nav.currentDestination?.id == R.id.mainFlowFragment }
        waitFor("the categories") { (list(R.id.recyclerViewCategory)?.adapter?.itemCount ?: 0) > 0 }
    }

    private fun AppDriver.player() =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment as PlaySoundFragment

    /** The first category's first sound, in the player, with its file loaded. */
    private fun AppDriver.openFirstSound(): PlaySoundFragment {
        openCategories()
        tapRow(R.id.recyclerViewCategory, 0)
        waitFor("the sounds") { (list(R.id.recycler_view)?.adapter?.itemCount ?: 0) > 0 }
        tapRow(R.id.recycler_view, 0)
        val player = player()
        // The file counts as ready once soundFlow's data has a non-empty sound field.
        waitFor("the sound's file") { !player.viewModel.soundFlow.value?.data?.sound.isNullOrEmpty() }
        return player
    }

    @Test
    fun categoryThenSoundThenPlayerPlaysIt() {
        val app = AppDriver()
        app.openCategories()
        val row0 = app.list(R.id.recyclerViewCategory).findViewHolderForAdapterPosition(0)!!.itemView
        // The first row of the server's categories is "Animals".
        assertEquals("Animals", row0.findViewById<TextView>(R.id.categoryName).text.toString())

        app.tapRow(R.id.recyclerViewCategory, 0)
        assertEquals(R.id.prankSoundFragment, app.nav.currentDestination!!.id)
        assertEquals("Animals", app.activity.findViewById<TextView>(R.id.categoryName).text.toString())
        // The server's category holds exactly three sounds.
        app.waitFor("the sounds") { (app.list(R.id.recycler_view)?.adapter?.itemCount ?: 0) == 3 }

        app.tapRow(R.id.recycler_view, 0)
        assertEquals(R.id.previewSoundCowCowFragment, app.nav.currentDestination!!.id)
        val player = app.player()
        app.waitFor("the sound's file") { !player.viewModel.soundFlow.value?.data?.sound.isNullOrEmpty() }
        // The title shows the tapped sound, "Cat", while the list below holds the category's three
        // sounds.
        assertEquals("Cat", app.activity.findViewById<TextView>(R.id.titleText).text.toString())
        assertEquals(3, app.list(R.id.soundList).adapter!!.itemCount)

        // "Now" is the default timer: the tap starts the sound at once through ExoPlayer
        app.tap("playButton")
        app.waitFor("playback") { player.viewModel.playingFlow.value }
        assertTrue(player.mediaUtility.player!!.isPlaying)
        assertEquals(View.VISIBLE, app.view("pauseButton").visibility)

        // the volume bar goes to the main view model
        player.binding!!.volumeSeekBar.let { bar ->
            bar.layout(0, 0, 48, 200)
            // A touch lifted at y = 50 on the 200-pixel-tall bar is expected to set the volume to
            // 75 percent.
            bar.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10f, 50f, 0))
        }
        app.idle()
        assertEquals(75, player.mainViewModel.volumePercentFlow.value)

        // another sound of the list becomes the current one
        app.tapRow(R.id.soundList, 1)
        // Tapping row 1 makes sound s2, "Dog", the current one.
        app.waitFor("the second sound") { player.viewModel.soundFlow.value?.data?.id == "s2" }
        assertEquals("Dog", app.activity.findViewById<TextView>(R.id.titleText).text.toString())
    }

    @Test
    fun playAgainAfterAnotherAppTookTheAudioFocusAsksForItAndKeepsIt() {
        val app = AppDriver()
        val player = app.openFirstSound()
        app.tap("playButton")
        app.waitFor("playback") { player.viewModel.playingFlow.value }

        // another app takes the focus for good; the user plays the sound again within 30 seconds
        val audio = shadowOf(app.activity.getSystemService(AudioManager::class.java))
        // The request made for the first play; its listener is the app's focus callback.
        val first = audio.lastAudioFocusRequest
        // A permanent loss of focus must pause playback.
        first.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS)
        app.waitFor("the pause") { !player.viewModel.playingFlow.value }
        app.idle()
        app.tap("playButton")
        // A different request object shows that playing again asked for the focus anew instead of
        // keeping the lost request.
        assertNotSame(first, audio.lastAudioFocusRequest)
        assertTrue(player.mediaUtility.player!!.playWhenReady)
        // After 31 seconds of clock, no abandoned request means the app still holds the focus.
        app.idle(31_000)
        assertNull(audio.lastAbandonedAudioFocusRequest)
    }

    @Test
    fun offlineTapOnASoundOpensThePlayerWithThatSound() {
        val app = AppDriver()
        app.openCategories()
        app.tapRow(R.id.recyclerViewCategory, 0)
        app.waitFor("the sounds") { (app.list(R.id.recycler_view)?.adapter?.itemCount ?: 0) > 0 }
        // The network goes off after the sound list has loaded, so the tap must open the player
        // without a fresh fetch.
        app.setNetwork(false)
        app.tapRow(R.id.recycler_view, 0)
        assertEquals(R.id.previewSoundCowCowFragment, app.nav.currentDestination!!.id)
        // Offline, the player still receives the tapped sound's id.
        assertEquals("s1", app.player().viewModel.soundIdState.value)
    }

    @Test
    fun fiveSecondTimerStartsPlaybackWhenItEnds() {
        val app = AppDriver()
        val player = app.openFirstSound()

        app.tap("nameText")                                   // shows the timer chips
        // Seven timer chips: index 1 is five seconds and index 6 is Custom.
        app.waitFor("the timers") { (app.list(R.id.favoriteList)?.adapter?.itemCount ?: 0) == 7 }
        app.tapRow(R.id.favoriteList, 1)                      // "5 seconds"
        assertEquals(5, player.viewModel.playlistFlow.value!!.seconds)
        app.tap("playButton")
        app.idle(2000)
        // Two seconds in, the countdown is running: its position lies in 1..3000 and playback has
        // not begun.
        assertTrue(player.viewModel.positionFlow.value in 1..3_000)
        assertTrue(!player.viewModel.playingFlow.value)
        app.waitFor("the countdown's end") { player.viewModel.playingFlow.value }
        // Once playback starts, the position flow reads -1.
        assertEquals(-1L, player.viewModel.positionFlow.value)

        // loop on sets the player's repeat mode; stop pauses it
        app.tap("playText")
        // Repeat mode 2 is ExoPlayer's REPEAT_MODE_ALL.
        assertEquals(2, player.mediaUtility.player!!.repeatMode)
        app.tap("pauseButton")
        app.waitFor("the stop") { !player.viewModel.playingFlow.value }
    }

    @Test
    fun customDelayComesFromTheTimePicker() {
        val app = AppDriver()
        val player = app.openFirstSound()
        app.tap("nameText")
        app.waitFor("the timers") { (app.list(R.id.favoriteList)?.adapter?.itemCount ?: 0) == 7 }
        app.tapRow(R.id.favoriteList, 6)                      // "Custom" opens the time picker
        assertEquals(R.id.timePickerDialog, app.nav.currentDestination!!.id)
        // Delivers the picker's result directly under its request key; 90 seconds shows as 01:30
        // in the timer's name.
        player.parentFragmentManager.setFragmentResult("time_request", android.os.Bundle().apply { putInt("time_result", 90) })
        app.idle()
        assertEquals(90, player.viewModel.playlistFlow.value!!.seconds)
        assertEquals("Custom (01:30)", player.viewModel.playlistFlow.value!!.name)
    }

    @Test
    fun failedLoadShowsTheErrorPanelOfflineAndRetryLoads() {
        // the server answers every call with an error while the app starts; then the phone loses
        // its network: the categories screen shows its no-internet panel
        StubServer.failStatus = 500
        val app = AppDriver()
        app.waitFor("the categories screen") { app.nav.currentDestination?.id == R.id.mainFlowFragment }
        // Lets the failing startup calls finish before the network is turned off.
        app.idle(1000)
        app.setNetwork(false)
        app.controller.pause().stop().start().resume()
        app.waitFor("the error panel") { app.activity.findViewById<View>(R.id.retryButton)?.isShown == true }
        assertEquals(View.GONE, app.list(R.id.recyclerViewCategory).visibility)

        // back online, Retry loads the categories
        StubServer.failStatus = 0
        app.setNetwork(true)
        // Retry is tapped only after failStatus is 0 and the network is back, so its reload
        // succeeds.
        app.tap("retryButton")
        app.waitFor("the categories") { (app.list(R.id.recyclerViewCategory)?.adapter?.itemCount ?: 0) > 0 }
        assertEquals(View.VISIBLE, app.list(R.id.recyclerViewCategory).visibility)
        assertTrue(!app.activity.findViewById<View>(R.id.retryButton).isShown)
    }
}
