package com.syderex.lorrovia.ui.play_sound

import app.ads.AdManager
import androidx.core.os.bundleOf
import com.syderex.lorrovia.R

/**
 * Maps each view-model event to a player, ticker, volume or navigation action. collect() suspends until
 * the calling coroutine is cancelled.
 */
internal class PlaySoundCollectJob(private val fragment: PlaySoundFragment) {
    suspend fun collect() {
        fragment.viewModel.eventFlow.collect { event ->
            when (event) {
                is PlaySoundViewModel.UiEvent.ChangeVolume -> {
                    fragment.mainViewModel.emitVolumeChange(event.volume)
                }
                is PlaySoundViewModel.UiEvent.ControlSound -> {
                    if (event.playing) {
                        // Restart the current item from the beginning
                        fragment.mediaUtility.resumePosition = 0L
                        fragment.mediaUtility.player?.let {
                            it.seekTo(it.currentMediaItemIndex, 0L)
                        }
                    }
                    // Runs for both true and false. When playing, it comes after the reset and the
                    // seek.
                    fragment.mediaUtility.setPlaying(event.playing)
                }
                PlaySoundViewModel.UiEvent.PlayClickedEvent -> {
                    // The ticker is stopped, and this branch never restarts it.
                    fragment.handler.removeCallbacks(fragment.progressTicker)
                }
                is PlaySoundViewModel.UiEvent.ShowTimePicker -> {
                    fragment.navigateTo(R.id.timePickerFragment, bundleOf("time_bundle" to event.second))
                }
                PlaySoundViewModel.UiEvent.PauseClickedEvent -> {
                }
                PlaySoundViewModel.UiEvent.StopClickedEvent -> {
                    // Stop restarts the ticker that Play and Next remove.
                    fragment.handler.post(fragment.progressTicker)
                }
                PlaySoundViewModel.UiEvent.NextClickedEvent -> {
                    fragment.handler.removeCallbacks(fragment.progressTicker)
                }
                PlaySoundViewModel.UiEvent.ResetClickedEvent -> {
                    // The tapped sound (fragment.track) becomes the current one after the ad step.
                    AdManager.maybeShowInterstitial(fragment.requireActivity(), SoundSavedCallback(fragment))
                }
            }
        }
    }
}
