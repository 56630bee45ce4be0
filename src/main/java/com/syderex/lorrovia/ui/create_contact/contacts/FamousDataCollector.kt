/*
 * Renders the famous-contact UiState flow onto the fragment, collecting while the caller's
 * coroutine runs: favoriteList is shown only for a non-empty Success.
 */
package com.syderex.lorrovia.ui.create_contact.contacts

import androidx.core.view.isVisible
import app.content.FakeContact
import app.state.UiState
import java.net.SocketTimeoutException
import kotlinx.coroutines.flow.FlowCollector

class FamousDataCollector(private val fragment: ContactFragment) {
    suspend fun collect() {
        fragment.viewModel.contactListState.collect(FamousListCollector(fragment))
    }

    private class FamousListCollector(
        private val fragment: ContactFragment,
    ) : FlowCollector<UiState<List<FakeContact>>?> {
        override suspend fun emit(value: UiState<List<FakeContact>>?) {
            // Null, the value before the first refresh request, leaves the views unchanged.
            if (value != null) {
                fragment.binding!!.favoriteList.isVisible = value is UiState.Success && !value.data.isNullOrEmpty()
                // For example, an Error holding a SocketTimeoutException shows the footer even
                // when the network is available.
                fragment.binding!!.footerContainer.isVisible =
                    (value is UiState.Error && (!fragment.mainViewModel.value.isNetworkAvailable() || value.error is SocketTimeoutException))
                // Data is submitted whenever the state carries it, not only for Success.
                value.data?.let { data ->
                    fragment.favoriteAdapter.value.submitList(data)
                }
            }
        }
    }
}
