/*
 * Drives the lie detector screen end to end. The app starts at its main page, a tap opens
 * LieFragment, and a finger is held on the secondIcon pad with synthetic touch events while
 * AppDriver.advance moves the clock. The tests compare the view model's LieState and progress with
 * the status text, the progress view and the result text. They also check the vibrator through its
 * Robolectric shadow and which raw sound the fragment's MediaPlayer was given.
 */
package com.syderex.lorrovia.ui.lie

import android.net.Uri
import android.os.SystemClock
import android.os.Vibrator
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.syderex.lorrovia.R
import com.syderex.lorrovia.testing.AppDriver
import com.syderex.lorrovia.testing.advance
import com.syderex.lorrovia.testing.destination
import com.syderex.lorrovia.testing.fragment
import com.syderex.lorrovia.testing.startAtMainPage
import com.syderex.lorrovia.testing.waitFor
import com.syderex.lorrovia.ui.lie.LieViewModel.LieState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class LieJobTest {
    @Before fun sounds() {
        // The host plays any sound as a 600 ms clip.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(600, 0) }
    }

    /**
     * Waits on a predicate rather than a fixed delay, and the cast below relies on that wait.
     */
    private fun open(): Pair<AppDriver, LieFragment> {
        val run = startAtMainPage()
        run.tap("catsFragment")
        run.waitFor("the lie detector") { run.destination() == R.id.catsFragment && run.fragment() is LieFragment }
        return run to run.fragment() as LieFragment
    }

    private fun touch(view: View, action: Int) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10f, 10f, 0))
    }

    private fun played(fragment: LieFragment, raw: Int): Boolean {
        // The fragment's player must have been given this raw resource URI, built from the package
        // name and the resource id. DataSource.toDataSource builds the same key the shadow
        // recorded, so the comparison matches only that resource.
        val uri = Uri.parse("android.resource://${fragment.requireContext().packageName}/$raw")
        val player = shadowOf(fragment.mediaPlayer)
        // PLAYBACK_COMPLETED also counts, because every clip is 600 ms long and a sound may have
        // finished before the check runs.
        val started = player.state == ShadowMediaPlayer.State.STARTED || player.state == ShadowMediaPlayer.State.PLAYBACK_COMPLETED
        return player.dataSource == DataSource.toDataSource(fragment.requireContext(), uri) && started
    }

    /** Keeps holding (the clock runs) until the detector reaches a state, then lets the screen follow. */
    private fun reach(run: AppDriver, fragment: LieFragment, state: (LieState) -> Boolean) {
        repeat(300) {
            // After the match, one more 50 ms step lets the screen render the new state, and .let
            // {} turns the result into Unit so it can be returned. At most 300 steps, or 15 s of
            // clock, run before the AssertionError.
            if (state(fragment.viewModel.state.value)) return run.advance(50).let { }
            run.advance(50)
        }
        throw AssertionError("still ${fragment.viewModel.state.value}")
    }

    @Test fun holdingToTheEndShowsTheScanTheAnalysisAndAVerdictWithItsSound() {
        val (run, fragment) = open()
        val root = fragment.requireView()
        val status = root.findViewById<TextView>(R.id.statusText)
        val progress = root.findViewById<View>(R.id.progress)
        val pad = root.findViewById<View>(R.id.secondIcon)
        touch(pad, MotionEvent.ACTION_DOWN)
        run.advance(100)
        val vibrator = fragment.requireContext().getSystemService(Vibrator::class.java)
        assertTrue(shadowOf(vibrator).isVibrating)
        // At 1 s into the hold the scan is still running, because full progress takes about 5 s.
        run.advance(900)
        assertEquals(LieState.SCANNING, fragment.viewModel.state.value)
        assertEquals(View.VISIBLE, progress.visibility)
        assertEquals(fragment.getString(R.string.lie_hold_finger), status.text.toString())
        assertTrue(played(fragment, R.raw.searching))
        reach(run, fragment) { it == LieState.ANALYZE_1 }
        assertEquals(100, fragment.viewModel.progress.value)
        assertEquals(fragment.getString(R.string.lie_analyze_1), status.text.toString())
        assertTrue(played(fragment, R.raw.analyze_1))
        assertTrue(!shadowOf(vibrator).isVibrating)
        reach(run, fragment) { it == LieState.ANALYZE_2 }
        assertEquals(fragment.getString(R.string.lie_analyze_2), status.text.toString())
        reach(run, fragment) { it == LieState.ANALYZE_3 }
        assertEquals(fragment.getString(R.string.lie_analyze_3), status.text.toString())
        reach(run, fragment) { it == LieState.TRUTH || it == LieState.LIE }
        // Lifting the finger after a verdict leaves the verdict on screen, unlike an early
        // release, which returns to NORMAL.
        touch(pad, MotionEvent.ACTION_UP)
        run.advance(100)
        val verdict = fragment.viewModel.state.value
        val result = root.findViewById<TextView>(R.id.resultText)
        assertEquals(View.VISIBLE, result.visibility)
        // Either verdict is valid, since LieViewModelTest shows that verdicts vary between holds,
        // so each branch checks its own text and sound.
        if (verdict == LieState.TRUTH) {
            assertEquals(fragment.getString(R.string.truth_result), result.text.toString())
            assertTrue(played(fragment, R.raw.truth))
        } else {
            assertEquals(LieState.LIE, verdict)
            assertEquals(fragment.getString(R.string.lie_result), result.text.toString())
            assertTrue(played(fragment, R.raw.lie))
        }
        assertEquals(View.GONE, progress.visibility)
    }

    @Test fun releasingEarlyReturnsToTheStartAndStopsTheSound() {
        val (run, fragment) = open()
        val pad = fragment.requireView().findViewById<View>(R.id.secondIcon)
        touch(pad, MotionEvent.ACTION_DOWN)
        run.advance(2000)
        assertTrue(played(fragment, R.raw.searching))
        touch(pad, MotionEvent.ACTION_UP)
        run.advance(200)
        assertEquals(LieState.NORMAL, fragment.viewModel.state.value)
        assertEquals(0, fragment.viewModel.progress.value)
        assertTrue(!fragment.mediaPlayer.isPlaying)
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.progress).visibility)
        // Another 6 s passes the point where a full scan would have moved on to analysis, so this
        // shows that no delayed step outlives the release.
        run.advance(6000)
        assertEquals(LieState.NORMAL, fragment.viewModel.state.value)
    }
}
