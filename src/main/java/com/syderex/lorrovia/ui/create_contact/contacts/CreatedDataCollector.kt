/*
 * Binds the view model's contacts StateFlow to the fragment's views. Each emission toggles the
 * list, add button and empty-state container, then submits the list to the adapter; collect
 * suspends while the caller's coroutine runs.
 */
package com.syderex.lorrovia.ui.create_contact.contacts

import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.content.FakeContact
import kotlinx.coroutines.flow.FlowCollector

class CreatedDataCollector(private val fragment: ContactFragment) {
    suspend fun collect() {
        fragment.viewModel.contacts.collect(CreatedListCollector(fragment))
    }

    private class CreatedListCollector(
        private val fragment: ContactFragment,
    ) : FlowCollector<List<FakeContact>?> {
        override suspend fun emit(value: List<FakeContact>?) {
            // Null, the initial value, and an empty list both hide the list and show
            // noContactContainer; null is not submitted, so the adapter keeps its earlier items.
            val shouldShow = !value.isNullOrEmpty()
            fragment.binding!!.contactList.isVisible = shouldShow
            fragment.binding!!.addButton.isVisible = shouldShow
            fragment.binding!!.noContactContainer.isGone = shouldShow
            val adapter = fragment.adapter
            value?.let { contacts -> adapter.submitList(contacts) }
        }
    }
}
