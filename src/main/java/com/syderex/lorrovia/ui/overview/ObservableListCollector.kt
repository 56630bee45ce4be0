/*
 * Collects the view model's callInfoFlow and hands each emitted list to the fragment's adapter;
 * collectList suspends until the flow ends or its coroutine is cancelled.
 */
package com.syderex.lorrovia.ui.overview

import app.content.Timer2
import kotlinx.coroutines.flow.FlowCollector

class ObservableListCollector(private val fragment: OverviewFragment) {

    suspend fun collectList() {
        fragment.viewModel.callInfoFlow.collect(ListSubmitter(fragment))
    }

    class ListSubmitter(private val fragment: OverviewFragment) : FlowCollector<List<Timer2>> {
        override suspend fun emit(value: List<Timer2>) {
            fragment.adapterLazy.value.submitList(value.toList())
        }
    }
}
