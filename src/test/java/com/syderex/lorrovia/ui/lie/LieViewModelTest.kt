/*
 * Exercises LieViewModel with no screen, driving it only through onTouchDown, onTouchUp and reset,
 * and moving time by idling the main looper, which runs its timed steps. The traced timings are
 * these: progress rises by 20 each second to 100 near 5 s, and ANALYZE_1 comes about 5.4 s in.
 * Each further step follows 2 s later, and the verdict near 11.4 s puts progress back to 0.
 */
package com.syderex.lorrovia.ui.lie

import android.app.Application
import android.os.Looper
import com.syderex.lorrovia.ui.lie.LieViewModel.LieState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LieViewModelTest {
    private fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Holds until the progress is full and returns the verdict. */
    private fun scan(vm: LieViewModel): LieState {
        vm.onTouchDown()
        // 5.2 s plus 6.3 s makes 11.5 s, just past the verdict at about 11.4 s, and the release
        // after it leaves the verdict in place.
        advance(5200)
        advance(6300)
        vm.onTouchUp()
        return vm.state.value
    }

    @Test fun holdingRunsTheScanThenThreeAnalysisStepsThenAVerdict() {
        val vm = LieViewModel()
        vm.onTouchDown()
        assertEquals(LieState.SCANNING, vm.state.value)
        advance(1000)
        assertEquals(20, vm.progress.value)
        advance(4100)
        assertEquals(100, vm.progress.value)
        advance(300)
        assertEquals(LieState.ANALYZE_1, vm.state.value)
        advance(2000)
        assertEquals(LieState.ANALYZE_2, vm.state.value)
        advance(2000)
        assertEquals(LieState.ANALYZE_3, vm.state.value)
        advance(2000)
        assertTrue(vm.state.value == LieState.TRUTH || vm.state.value == LieState.LIE)
        assertEquals(0, vm.progress.value)
    }

    @Test fun releasingEarlyReturnsToTheStart() {
        val vm = LieViewModel()
        vm.onTouchDown()
        advance(2000)
        vm.onTouchUp()
        assertEquals(LieState.NORMAL, vm.state.value)
        assertEquals(0, vm.progress.value)
        advance(6000)
        assertEquals(LieState.NORMAL, vm.state.value)
        assertEquals(0, vm.progress.value)
    }

    @Test fun neverTheSameVerdictThreeTimesRunning() {
        val vm = LieViewModel()
        val verdicts = (1..40).map { scan(vm) }
        assertTrue(verdicts.all { it == LieState.TRUTH || it == LieState.LIE })
        // Every run of three consecutive verdicts must hold both kinds, and 40 holds give 38 such
        // windows.
        verdicts.windowed(3).forEach { assertTrue("three alike in $verdicts", it.toSet().size > 1) }
    }

    @Test fun resetStopsARunningAnalysis() {
        val vm = LieViewModel()
        vm.onTouchDown()
        advance(5400)
        assertEquals(LieState.ANALYZE_1, vm.state.value)
        vm.reset()
        advance(7000)
        assertEquals(LieState.NORMAL, vm.state.value)
    }

    @Test fun releasingAsTheScanFillsStartsNoSecondAnalysis() {
        val vm = LieViewModel()
        vm.onTouchDown()
        // At 5.1 s progress is full but ANALYZE_1 has not begun, so the release and the reset must
        // cancel the pending step.
        advance(5100)
        assertEquals(LieState.SCANNING, vm.state.value)
        vm.onTouchUp()
        vm.reset()
        advance(7000)
        assertEquals(LieState.NORMAL, vm.state.value)
    }
}
