/*
 * Renders each sound state on the fragment's views. Both the list and the no-internet view are
 * hidden first, and then the state decides which of them to show. Any data the state carries is
 * passed to the adapter.
 */
package com.syderex.lorrovia.ui.sound

import android.view.View
import app.content.CategoryWithSounds
import app.state.UiState
import kotlinx.coroutines.flow.FlowCollector
import java.net.SocketTimeoutException

class SoundStateCollector(private val fragment: PrankSoundFragment) : FlowCollector<UiState<CategoryWithSounds>?> {

    override suspend fun emit(value: UiState<CategoryWithSounds>?) {
        // Null is the state flow's value before any fetch, so the views are left as they are.
        if (value == null) return

        val binding = fragment.binding
        val recyclerView = binding!!.recyclerView
        val noInternetView = binding.contentBinding.root

        // Hiding both first means a loading state or any other state leaves both hidden.
        recyclerView.visibility = View.GONE
        noInternetView.visibility = View.GONE

        when (value) {
            is UiState.Success -> {
                val soundCategory = value.data

                // A null category or an empty list keeps the grid hidden.
                if (!soundCategory?.sounds.isNullOrEmpty()) {
                    recyclerView.visibility = View.VISIBLE
                } else {
                    recyclerView.visibility = View.GONE
                }
            }

            is UiState.Error -> {
                val isConnected = fragment.mainViewModel.isNetworkAvailable()
                // For example, if the network is up and the error is an HttpException, the view
                // stays hidden; if the device is offline or the request times out, it is shown.
                val showError = !isConnected || value.error is SocketTimeoutException
                noInternetView.visibility = if (showError) View.VISIBLE else View.GONE
            }

            else -> Unit
        }

        // Update adapter data only if value.data is not null
        value.data?.let { category ->
            fragment.soundAdapter.submitList(category.sounds)
        }
    }
}
