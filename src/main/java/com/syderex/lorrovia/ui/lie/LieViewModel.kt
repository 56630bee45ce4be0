/*
 * Runs a press-and-hold scan as a state machine. While held, a main-thread Handler raises progress
 * from 0 to 100, one step every 50 ms. Releasing early resets it. Reaching 100 runs a coroutine
 * through three analysis states, two seconds each, and then shows a random TRUTH or LIE result.
 * Every state change is forwarded to the UI as a UiEvent, and truthAndFlag turns the state plus a
 * 500 ms blink toggle into a pair of indicator flags.
 */
package com.syderex.lorrovia.ui.lie

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.viewModelScope
import app.viewmodel.media.BaseViewModel
import kotlin.random.Random
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LieViewModel : BaseViewModel() {

    /**
     * The normal path is NORMAL, then SCANNING, then ANALYZE_1 to ANALYZE_3, then TRUTH or LIE.
     */
    enum class LieState {
        NORMAL, SCANNING,
        ANALYZE_1, ANALYZE_2, ANALYZE_3,
        TRUTH, LIE
    }

    sealed class UiEvent {
        data class StateScanChange(val state: LieState) : UiEvent()
    }


    /**
     * This is the single source of the screen state; the init block forwards every value of it as
     * an event.
     */
    private val _state = MutableStateFlow(LieState.NORMAL)
    val state = _state.asStateFlow()


    private val _progress = MutableStateFlow(0)
    val progress = _progress.asStateFlow()


    /**
     * A default Channel has no buffer, so each send suspends until the UI receives it.
     */
    private val _events = Channel<UiEvent>()
    val eventFlow = _events.receiveAsFlow()



    /**
     * Runnables posted here run on the main thread and keep running until removeCallbacks stops
     * them.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    private val blinkOn = MutableStateFlow(true)

    // === Blink job state ===

    val blinkRunnable = object : Runnable {
        // The runnable flips the blink flag and reposts itself, so it toggles every 500 ms once
        // started.
        override fun run() {
            blinkOn.update { !it }
            mainHandler.postDelayed(this, 500L)
        }
    }

    // Flow điều khiển frame blinking
    @OptIn(ExperimentalCoroutinesApi::class)
    val truthAndFlag = combine(_state, blinkOn) { s, b -> s to b }
        .flatMapLatest { (state, blink) ->
            flow {
                // SCANNING turns both flags off, and each result fixes one flag. Any other state
                // alternates the two flags: blink true gives (true, false). The initial value
                // matches NORMAL with blinkOn true.
                emit(
                    when (state) {
                        LieState.SCANNING -> false to false
                        LieState.TRUTH -> true to false
                        LieState.LIE -> false to true
                        else -> blink to !blink
                    }
                )
            }
        }
        .stateIn(viewModelScope, started = SharingStarted.Eagerly, initialValue = true to false)

    // === State handling ===
    val progressRunnable = object : Runnable {
        override fun run() {
            // Hitting 100 calls onTouchUp while the state is still SCANNING, so a full hold starts
            // the analysis without a release. At one step per 50 ms that takes about 5 s.
            if (_progress.value == 100) {
                onTouchUp()
            } else {
                _progress.update { it + 1 }
                mainHandler.postDelayed(this, 50L)
            }
        }
    }


    // === Logic Touch - Scan ===

    private var lastTruth: Boolean? = null
    /**
     * Counts how many results in a row have equalled lastTruth.
     */
    private var truthStreak = 1
    /**
     * Kept so a second release cannot launch a second analysis while one is running.
     */
    private var analysisJob: Job? = null

    /**
     * A press starts a new scan from the start state or a shown result; a press during a scan or
     * the analysis changes nothing.
     */
    fun onTouchDown() {
        // Presses during SCANNING or ANALYZE_* fall through, so progress is not restarted.
        if (_state.value == LieState.NORMAL || _state.value == LieState.TRUTH || _state.value == LieState.LIE) {
            _progress.value = 0
            _state.value = LieState.SCANNING
            // Removing first keeps two posting chains from stepping progress twice as fast.
            mainHandler.removeCallbacks(progressRunnable)
            mainHandler.postDelayed(progressRunnable, 50L)
        }
    }

    /**
     * Back to the start state: the progress steps and any running analysis stop.
     */
    fun reset() {
        mainHandler.removeCallbacks(progressRunnable)
        // Cancelling during a delay means the later state writes of the analysis never happen.
        analysisJob?.cancel()
        _progress.value = 0
        _state.value = LieState.NORMAL
    }

    fun onTouchUp() {
        // During the 200 ms delay after reaching 100 the state is still SCANNING, and the isActive
        // check blocks relaunching.
        if (_state.value == LieState.SCANNING) {
            if (_progress.value < 100) {
                _state.value = LieState.NORMAL
                mainHandler.removeCallbacks(progressRunnable)
                _progress.value = 0
            } else if (analysisJob?.isActive != true) {
                analysisJob = viewModelScope.launch {
                    _progress.value = 100
                    delay(200)
                    _state.value = LieState.ANALYZE_1
                    delay(2000)
                    _state.value = LieState.ANALYZE_2
                    delay(2000)
                    _state.value = LieState.ANALYZE_3
                    delay(2000)


                    // Progress is cleared before the result, so the next press starts from 0.
                    _progress.value = 0

                    val newTruth = Random.nextBoolean()

                    // The same result never comes up more than twice in a row
                    lastTruth = when {
                        // The initial null never equals newTruth, so the first result always
                        // starts a streak of 1.
                        newTruth != lastTruth -> {
                            truthStreak = 1
                            newTruth
                        }
                        // Example: lastTruth true with streak 2, and a new true draw, becomes
                        // false with streak 1.
                        truthStreak == 2 -> {
                            truthStreak = 1
                            !newTruth
                        }
                        else -> {
                            truthStreak += 1
                            newTruth
                        }
                    }

                    _state.value = if (lastTruth == true) LieState.TRUTH else LieState.LIE
                }
            }
        }
    }

    init {
        viewModelScope.launch {
            // StateFlow conflates, so while send is suspended, quickly replaced states can be
            // skipped and only the latest is sent.
            state.collect { state ->
                _events.send(UiEvent.StateScanChange(state))
            }
        }

    }


}
