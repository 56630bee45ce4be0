/*
 * Renders the category screen's UiState. Each emitted state sets the visibility of the list and
 * the retry panel, then hands any list data to the adapter.
 */
package com.syderex.lorrovia.ui.category

import android.view.View
import app.state.UiState
import com.syderex.lorrovia.ui.activity.MainViewModel
import kotlinx.coroutines.flow.FlowCollector
import java.net.SocketTimeoutException

class ObservableDataCollector(private val fragment: CategoryFragment) {
    suspend fun collectData() {
        fragment.viewModel.uiState.collect(ObservableDataEmitter<Any?>(fragment))
    }

    class ObservableDataEmitter<T>(private val fragment: CategoryFragment) : FlowCollector<T> {

        override suspend fun emit(value: T) {

            // A null value, or one that is not a UiState, is skipped without touching the views.
            val data = value as? UiState<*>? ?: return

            // The list is visible only for a Success with a non-empty collection, so a Success
            // holding an empty list hides it.
            fragment.binding!!.recyclerView.visibility =
                    if (data is UiState.Success && !(data.data as Collection<*>?).isNullOrEmpty()) View.VISIBLE
                    else View.GONE

            fragment.binding!!.noInternetContent.root.visibility = when (data) {
                is UiState.Error -> if (!fragment.mainViewModel.isNetworkAvailable() || data.error is SocketTimeoutException) View.VISIBLE else View.GONE
                else -> View.GONE
            }

            @Suppress("UNCHECKED_CAST")
            (data.data as List<Nothing>?)?.let {
                fragment.adapter.submitList(it)
            }
        }
    }
}
