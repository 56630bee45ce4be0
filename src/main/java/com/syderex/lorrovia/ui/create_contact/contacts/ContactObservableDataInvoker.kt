/*
 * Suspends the caller while every event from the fragment's view model goes to a
 * ContactEventCollector.
 */
package com.syderex.lorrovia.ui.create_contact.contacts

class ContactObservableDataInvoker(private val fragment: ContactFragment) {
    suspend fun invoke() {
        fragment.viewModel.eventFlow.collect(ContactEventCollector(fragment))
    }
}
