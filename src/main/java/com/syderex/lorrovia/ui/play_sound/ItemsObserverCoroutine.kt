package com.syderex.lorrovia.ui.play_sound

import app.content.Timer2
import kotlinx.coroutines.flow.FlowCollector

/**
 * Observes the flow for the secondary list of sound items (`selectedSoundDetails`, the timer choices)
 * and submits each new list to the second adapter.
 */
class ItemsObserverCoroutine(private val fragment: PlaySoundFragment) {

    /**
     * Collection suspends until the caller's scope is cancelled.
     */
    suspend fun observe() {
        fragment.viewModel.selectedSoundDetails.collect(
            ItemsSubmitCollector(fragment)
        )
    }

    private class ItemsSubmitCollector(
        private val fragment: PlaySoundFragment
    ) : FlowCollector<List<Timer2>> {

        override suspend fun emit(value: List<Timer2>) {
            // Unlike the first adapter, this one gets no commit callback, so the sound is not
            // reinitialised here.
            fragment.secondAdapter.submitList(value.toList())
        }
    }
}
