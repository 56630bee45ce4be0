/*
 * Turns the view model's state events into sound and vibration on the fragment, and also sets its
 * isPrepared flag. collectEvents suspends for as long as the event flow runs, so it must be called
 * from a coroutine. Because the flow comes from a channel, each event reaches only one collector.
 */
package com.syderex.lorrovia.ui.lie

import android.os.Build
import android.os.VibrationEffect
import com.syderex.lorrovia.R

class ObservableDataCollector(private val fragment: LieFragment) {

    suspend fun collectEvents() {
        fragment.viewModel.eventFlow.collect { event ->

            when (event) {
                is LieViewModel.UiEvent.StateScanChange -> {
                    when (event.state) {
                        // Back at the start, playback is reset and any vibration is cancelled.
                        LieViewModel.LieState.NORMAL -> {
                            fragment.isPrepared = false
                            fragment.resetMediaPlayer()
                            fragment.vibrator?.cancel()
                        }

                        LieViewModel.LieState.SCANNING -> {
                            fragment.isPrepared = true
                            // Timings alternate between off and on: wait 0, vibrate 100 ms, pause
                            // 500 ms. Repeat index 0 loops the whole pattern until cancel.
                            val vibrationPattern = longArrayOf(0, 100, 500)
                            fragment.playResource(R.raw.searching)
                            // VibrationEffect exists only from API 26; older devices use the
                            // long-array overload.
                            if (Build.VERSION.SDK_INT >= 26) {
                                fragment.vibrator?.vibrate(VibrationEffect.createWaveform(vibrationPattern, 0))
                            } else {
                                fragment.vibrator?.vibrate(vibrationPattern, 0)
                            }
                        }

                        LieViewModel.LieState.ANALYZE_1 -> {
                            fragment.isPrepared = true
                            fragment.playResource(R.raw.analyze_1)
                            // Stops the repeating scan vibration once the analysis begins.
                            fragment.vibrator?.cancel()
                        }

                        LieViewModel.LieState.TRUTH -> {
                            fragment.isPrepared = false
                            fragment.playResource(R.raw.truth)
                        }

                        LieViewModel.LieState.LIE -> {
                            fragment.isPrepared = false
                            fragment.playResource(R.raw.lie)
                        }

                        else -> {}
                    }
                }
            }
        }
    }

}
