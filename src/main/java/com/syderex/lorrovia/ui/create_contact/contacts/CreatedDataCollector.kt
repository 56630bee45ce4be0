package com.syderex.lorrovia.ui.create_contact.contacts

import androidx.core.view.isGone
import androidx.core.view.isVisible
import kotlinx.coroutines.flow.FlowCollector

class CreatedDataCollector(private val fragment: ContactFragment) {
    suspend fun collect() {
        fragment.viewModel.contacts.collect(CreatedListCollector(fragment))
    }

    private class CreatedListCollector(
        private val fragment: ContactFragment,
    ) : FlowCollector<List<ContactWithModes>?> {
        override suspend fun emit(value: List<ContactWithModes>?) {
            // Null (no database emission yet) and empty both show the no-contact layout. On null
            // the adapter keeps its previous list.
            val shouldShow = !value.isNullOrEmpty()
            fragment.binding.rvCreated.isVisible = shouldShow
            fragment.binding.tvCreate.isVisible = shouldShow
            fragment.binding.llNoContact.isGone = shouldShow
            val adapter = fragment.adapter
            value?.let { contacts -> adapter.submitList(contacts) }
        }
    }
}
