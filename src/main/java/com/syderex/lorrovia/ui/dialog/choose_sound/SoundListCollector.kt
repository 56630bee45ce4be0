/*
 * Feeds each list from the view model's sounds flow to the dialog's adapter and, once the list is
 * committed, may scroll to the saved sound index.
 */
package com.syderex.lorrovia.ui.dialog.choose_sound

import app.content.HairSound
import kotlinx.coroutines.flow.FlowCollector

class SoundListCollector(private val dialog: ChooseSoundDialog) {
    suspend fun collect() {
        dialog.viewModel.sounds.collect(SoundListEmitter(dialog))
    }

    class SoundListEmitter(private val dialog: ChooseSoundDialog) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            @Suppress("UNCHECKED_CAST")
            val list = value as List<HairSound>
            val adapter = dialog.listAdapter
            adapter.submitList(list) {
                if (list.isNotEmpty()) {
                    val viewModel = dialog.viewModel
                    var position = -1
                    // ready works only once because it is cleared here: with soundIndex 5, only
                    // the first non-empty list scrolls to row 5, later lists keep -1 and do not
                    // scroll, and index 0 never triggers a scroll.
                    if (viewModel.ready) {
                        viewModel.ready = false
                        position = viewModel.soundIndex.value
                    }
                    if (position > 0) {
                        dialog.binding.list.smoothScrollToPosition(position)
                    }
                }
            }
        }
    }
}
