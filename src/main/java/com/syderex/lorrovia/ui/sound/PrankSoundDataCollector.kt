package com.syderex.lorrovia.ui.sound

import com.syderex.lorrovia.ui.sound.PrankSoundViewModel.UiEvent
import kotlinx.coroutines.flow.FlowCollector
import app.ads.AdManager
import app.prank.toast.ToastUtils

class PrankSoundDataCollector(private val fragment: PrankSoundFragment) {

    class PrankSoundStateCollector(private val fragment: PrankSoundFragment) : FlowCollector<UiEvent> {
        override suspend fun emit(state: UiEvent) {
            when (state) {
                UiEvent.Idle -> {
                    // Idle also goes through the interstitial check before navigating.
                    AdManager.maybeShowInterstitial(
                        fragment.requireActivity(),
                        SplashFragmentNavigateHolder(fragment))
                }

                is UiEvent.PreviewSound -> {
                    // Offline, the interstitial is skipped; both ways the preview opens through the
                    // select action, so the sound and category ids are passed.
                    if (fragment.mainViewModel.isNetworkAvailable()) {
                        val activity = fragment.requireActivity()
                        AdManager.maybeShowInterstitial(
                            activity, PrankSoundSelectAction(fragment, state))

                    } else {
                        PrankSoundSelectAction(fragment, state).onContinue()
                    }
                }

                is UiEvent.ShowMessage -> {
                    // Context is null once the fragment is detached, and then no toast is shown.
                    fragment.context?.let { ToastUtils.showToastMessage(it, state.message) }
                }
            }
        }
    }

    /**
     * Suspends until the calling coroutine is cancelled.
     */
    suspend fun collectEvents() {
        fragment.viewModel.events.collect(
            PrankSoundStateCollector(fragment)
        )
    }
}
