package com.syderex.lorrovia.ui.play_sound

import app.content.PrankSound
import kotlinx.coroutines.flow.FlowCollector

/**
 * Observes the flow for the secondary list of sound items (`selectedSoundDetails`)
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
    ) : FlowCollector<List<PrankSound>> {

        override suspend fun emit(value: List<PrankSound>) {
            // Unlike the first adapter, this one gets no commit callback, so the sound is not
            // reinitialised here.
            fragment.secondAdapter.value.submitList(value.toList())
        }
    }
}
