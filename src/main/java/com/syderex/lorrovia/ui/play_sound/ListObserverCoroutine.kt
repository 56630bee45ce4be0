package com.syderex.lorrovia.ui.play_sound

import androidx.lifecycle.lifecycleScope
import app.content.PrankSound
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Collects the main sound list from the ViewModel's `listSoundFlow`
 * and submits each list to the first adapter.
 */
class ListObserverCoroutine(private val fragment: PlaySoundFragment) {

    /**
     * Collecting a StateFlow never completes, so this suspends until the caller's scope is
     * cancelled.
     */
    suspend fun observe() {
        fragment.viewModel.listSoundFlow.collect(
            ListSubmitCollector(fragment)
        )
    }

    private class ListSubmitCollector(
        private val fragment: PlaySoundFragment
    ) : FlowCollector<List<PrankSound>> {

        override suspend fun emit(value: List<PrankSound>) {
            // Submits a copy, so the adapter never diffs a list instance it already holds.
            fragment.firstAdapter.submitList(value.toList()) {
                // This callback is executed after the list is committed.
                fragment.lifecycleScope.launch {
                    // We must ensure the fragment's view is still active
                    // before accessing its properties.
                    if (fragment.isAdded && fragment.view != null) {
                        // Runs only after the list is committed: scrolls to the selected sound.
                        val selected = value.indexOfFirst { it.selected }
                        if (selected >= 0) fragment.binding?.soundList?.scrollToPosition(selected)
                    }
                }
            }
        }
    }
}
