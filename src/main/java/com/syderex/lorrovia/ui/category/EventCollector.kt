/*
 * Collects the category screen's one-shot events and turns each into UI work. Loading and preview
 * events go through AdManager.maybeShowInterstitial with a callback that later refreshes or
 * navigates. Message events become toasts, and dismiss events scroll the list to the top.
 */
package com.syderex.lorrovia.ui.category

import app.ads.AdManager
import app.prank.toast.ToastUtils
import kotlinx.coroutines.flow.FlowCollector

class EventCollector(private val fragment: CategoryFragment) {
    suspend fun collectEvents() {
        fragment.viewModel.eventFlow.collect(EventEmitter<CategoryViewModel.CategoryEvent>(fragment))
    }

    class EventEmitter<T>(private val fragment: CategoryFragment) : FlowCollector<T> {

        override suspend fun emit(value: T) {
            // Casting makes any value that is not a CategoryEvent throw ClassCastException.
            when (val event = value as CategoryViewModel.CategoryEvent) {

                CategoryViewModel.CategoryEvent.CategoryEventLoading -> {
                    AdManager.maybeShowInterstitial(fragment.requireActivity(), RefreshCallback(fragment))
                }

                is CategoryViewModel.CategoryEvent.PreviewCategory -> {
                    AdManager.maybeShowInterstitial(fragment.requireActivity(), CategoryClickCallback(fragment, event))
                }

                is CategoryViewModel.CategoryEvent.ShowMessage -> {
                    // No toast is shown while the fragment is not attached, because its context is
                    // then null.
                    fragment.context?.let { ToastUtils.showToastMessage(it, event.message) }
                }

                CategoryViewModel.CategoryEvent.CategoryEventDismiss -> {
                    // binding!! throws if the view has already been destroyed when this event
                    // arrives.
                    fragment.binding!!.recyclerView.scrollToPosition(0)
                }

            }
        }
    }
}
