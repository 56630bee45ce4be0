package com.syderex.lorrovia.ui.play_sound

import kotlinx.coroutines.flow.FlowCollector

/**
 * Observes the ViewModel's `loopingFlow` and passes each value
 * to the media utility's repeat setting.
 */
class MuteObserverCoroutine(private val fragment: PlaySoundFragment) {

    /**
     * The current value is applied at once when collection starts, and collection never completes.
     */
    suspend fun observe() {
        fragment.viewModel.loopingFlow.collect(
            MuteCollector(fragment)
        )
    }

    private class MuteCollector(
        private val fragment: PlaySoundFragment
    ) : FlowCollector<Boolean> {

        override suspend fun emit(value: Boolean) {
            // Looping on turns repeat on.
            fragment.mediaUtility.setRepeat(value)
        }
    }
}
