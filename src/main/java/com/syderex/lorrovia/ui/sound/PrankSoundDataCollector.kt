package com.syderex.lorrovia.ui.sound

import com.syderex.lorrovia.R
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
                    // Offline, the interstitial is skipped and the preview opens with no
                    // arguments, so no sound or category ids are passed.
                    if (fragment.mainViewModel.isNetworkAvailable()) {
                        val activity = fragment.requireActivity()
                        AdManager.maybeShowInterstitial(
                            activity, PrankSoundSelectAction(fragment, state))

                    } else {
                        fragment.navigateTo(R.id.previewSoundCowCowFragment, null)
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
