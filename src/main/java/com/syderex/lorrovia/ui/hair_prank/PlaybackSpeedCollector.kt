package com.syderex.lorrovia.ui.hair_prank

import kotlinx.coroutines.flow.FlowCollector
import com.google.android.exoplayer2.PlaybackParameters

/**
 * Collects the shared count flow and updates animated view + audio playback speed.
 */
class PlaybackSpeedCollector(
    private val fragment: HairPrankFragment
) {

    /**
     * Suspends while countFlow keeps emitting, and each value is handed to one emitter bound to
     * this fragment.
     */
    suspend fun observe() {
        fragment.viewModel.countFlow.collect(PlaybackSpeedEmitter(fragment))
    }

    /**
     * Applies each emitted speed to both the GIF view and the audio player.
     */
    class PlaybackSpeedEmitter(
        private val fragment: HairPrankFragment
    ) : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            // A count of 4 runs the GIF at 3x, and any other count is used as the speed unchanged,
            // so 2 gives 2x.
            val speed = if (value == 4) 3f else value.toFloat()
            fragment.binding!!.gifView.setAnimationSpeed(speed)
            val player = fragment.mediaPlayerUtility.player
            // If there is no player yet, only the GIF speed changes.
            if (player != null) {
                val playbackParameters = player.playbackParameters
                // Keep the current pitch, change only the speed
                player.setPlaybackParameters(PlaybackParameters(value.toFloat(), playbackParameters.pitch))
            }
        }
    }
}
