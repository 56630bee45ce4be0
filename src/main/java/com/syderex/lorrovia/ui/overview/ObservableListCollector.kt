package com.syderex.lorrovia.ui.overview

import app.content.FakeContact
import kotlinx.coroutines.flow.FlowCollector

class ObservableListCollector(private val fragment: OverviewFragment) {

    suspend fun collectList() {
        fragment.viewModel.callInfoFlow.collect(ListSubmitter(fragment))
    }

    class ListSubmitter(private val fragment: OverviewFragment) : FlowCollector<List<FakeContact>> {
        override suspend fun emit(value: List<FakeContact>) {
            // Submits a fresh copy, so the adapter never shares the list instance that the flow
            // emitted.
            fragment.adapterLazy.value.submitList(value.toList())
        }
    }
}
