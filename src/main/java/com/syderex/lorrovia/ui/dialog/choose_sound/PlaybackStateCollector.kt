/*
 * Collects the view model's event flow. On Empty it may show an interstitial and then runs
 * PopBackCallback. On PlaySound it points the dialog's media player at the event's source with
 * playWhenReady set. Other events are ignored.
 */
package com.syderex.lorrovia.ui.dialog.choose_sound

import app.ads.AdManager
import kotlinx.coroutines.flow.FlowCollector

class PlaybackStateCollector(private val dialog: ChooseSoundDialog) {
    suspend fun collect() {
        dialog.viewModel.eventFlow.collect(PlaybackStateEmitter(dialog))
    }

    class PlaybackStateEmitter(private val dialog: ChooseSoundDialog) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            val event = value as ChooseSoundViewModel.UiEvent
            when (event) {
                ChooseSoundViewModel.UiEvent.Empty -> {
                    AdManager.maybeShowInterstitial(
                        dialog.requireActivity(),
                        PopBackCallback(dialog)
                    )
                }

                is ChooseSoundViewModel.UiEvent.PlaySound -> {
                    val url = event.source
                    val player = dialog.mediaPlayerUtility
                    player.path = url
                    player.playWhenReady = true
                    val mp = player.player
                    // Without a player, prepare starts from the new path; otherwise
                    // onFocusLostTransient runs first, and the player is read again and
                    // null-checked before loadSource.
                    if (mp == null) {
                        player.prepare()
                    } else {
                        player.onFocusLostTransient()
                        val mp2 = player.player
                        if (mp2 != null) player.loadSource(mp2)
                    }
                }

                else -> {}
            }
        }
    }
}
