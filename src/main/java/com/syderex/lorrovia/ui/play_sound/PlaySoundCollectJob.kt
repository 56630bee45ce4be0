package com.syderex.lorrovia.ui.play_sound

import app.ads.AdManager
import androidx.core.os.bundleOf
import com.syderex.lorrovia.R

/**
 * Maps each view-model event to a player, ticker or navigation action. collect() suspends until
 * the calling coroutine is cancelled.
 */
internal class PlaySoundCollectJob(private val fragment: PlaySoundFragment) {
    suspend fun collect() {
        fragment.viewModel.eventFlow.collect { event ->
            when (event) {
                is PlaySoundViewModel.UiEvent.ChangeVolumeEvent -> {
                    fragment.mainViewModel.changeVolume(event.volume)
                }
                is PlaySoundViewModel.UiEvent.ControlSoundEvent -> {
                    if (event.playing) {
                        // Restart the current item from the beginning
                        fragment.mediaUtility.resumePosition = 0L
                        fragment.mediaUtility.player?.let {
                            it.seekTo(it.u(), 0L)
                        }
                    }
                    // Runs for both true and false. When playing, it comes after the reset and the
                    // seek.
                    fragment.mediaUtility.setPlaying(event.playing)
                }
                PlaySoundViewModel.UiEvent.PlayClickedEvent -> {
                    // The ticker is stopped before the interstitial, and this branch never
                    // restarts it.
                    fragment.handler.removeCallbacks(fragment.progressTicker)
                    AdManager.maybeShowInterstitial(fragment.requireActivity(), object : AdManager.AdCompletionListener {
                        override fun onContinue() {
                            // The callback can arrive after the fragment has left its activity, so
                            // navigation is skipped then.
                            if (fragment.isAdded && !fragment.isDetached) {
                                fragment.navigateTo(R.id.action_to_playlist, bundleOf(PlaylistFragment.ARG_VIA to PlaylistFragment.VIA_PLAY))
                            }
                        }
                    })
                }
                is PlaySoundViewModel.UiEvent.ShowTimePickerEvent -> {
                    fragment.navigateTo(R.id.action_to_picker, bundleOf("time_bundle" to event.second))
                }
                PlaySoundViewModel.UiEvent.PauseClickedEvent -> {
                    fragment.navigateTo(R.id.action_to_pause, null)
                }
                PlaySoundViewModel.UiEvent.StopClickedEvent -> {
                    // Stop restarts the ticker that Play and Next remove.
                    fragment.handler.post(fragment.progressTicker)
                }
                PlaySoundViewModel.UiEvent.NextClickedEvent -> {
                    fragment.handler.removeCallbacks(fragment.progressTicker)
                }
                PlaySoundViewModel.UiEvent.ResetClickedEvent -> {
                    AdManager.maybeShowInterstitial(fragment.requireActivity(), object : AdManager.AdCompletionListener {
                        override fun onContinue() {
                            if (fragment.isAdded && !fragment.isDetached) {
                                fragment.navigateTo(R.id.action_to_saved, bundleOf("INITIAL_TAB" to SoundSavedFragment.INITIAL_VALUE))
                            }
                        }
                    })
                }
            }
        }
    }
}
