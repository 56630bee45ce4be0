/*
 * Forwards the view model's GIF state to the fragment: the loading indicator shows only for
 * CrackedState, and any movie the state carries goes to the GIF view.
 */
package com.syderex.lorrovia.ui.hair_prank

import android.graphics.Movie
import android.view.View
import kotlinx.coroutines.flow.FlowCollector
import app.state.UiState

class GifCollector(private val instance: HairPrankFragment) {

    suspend fun collect() {
        instance.viewModel.gifFlow.collect(GifEmitter(instance))
    }

    class GifEmitter(private val instance: HairPrankFragment) : FlowCollector<UiState<Movie>?> {
        override suspend fun emit(value: UiState<Movie>?) {
            // Null is gifFlow's starting value, before any resource has loaded.
            value ?: return
            with(instance) {
                binding!!.ivLoading.visibility = if (value is UiState.CrackedState) View.VISIBLE else View.GONE
                value.data?.let {
                    binding!!.gifView.setGifMovie(it)
                }
            }
        }

    }
}
