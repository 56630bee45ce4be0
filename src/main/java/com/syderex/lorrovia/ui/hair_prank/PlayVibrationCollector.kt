/*
 * observe passes every playFlow value to a VibrationEmitter. True becomes playback plus looping
 * vibration, and false stops both.
 */
package com.syderex.lorrovia.ui.hair_prank

import android.os.Build
import android.os.VibrationEffect
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects play state updates and drives vibration feedback.
 */
class PlayVibrationCollector(
    private val fragment: HairPrankFragment
) {

    suspend fun observe() {
        // collect suspends here, so observe returns only when playFlow completes or the calling
        // coroutine is cancelled.
        fragment.viewModel.playFlow.collect(VibrationEmitter(fragment))
    }

    /**
     * Starts or stops device vibration based on whether the prank is running.
     */
    class VibrationEmitter(
        private val fragment: HairPrankFragment
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            // On false, vibration is cancelled and playback stops. If there is no vibrator, the
            // cancel is skipped but playback still stops.
            if (!value) {
                fragment.vibrator?.cancel()
                fragment.mediaPlayerUtility.setPlaying(false)
            } else {
                // Playback starts before vibration, so a device without a vibrator still plays
                // sound.
                fragment.mediaPlayerUtility.setPlaying(true)
                // The pattern is no delay, then 200 ms on and 0 ms off. Repeat index 0 loops it
                // until cancel() is called.
                val pattern = longArrayOf(0L, 200L, 0L)
                // The SDK 26 check picks between the wrapped pattern and the deprecated
                // overload.
                if (Build.VERSION.SDK_INT >= 26) {
                    fragment.vibrator?.vibrate(VibrationEffect.createWaveform(pattern, 0))
                } else {
                    @Suppress("DEPRECATION")
                    fragment.vibrator?.vibrate(pattern, 0)
                }
            }
        }
    }
}
