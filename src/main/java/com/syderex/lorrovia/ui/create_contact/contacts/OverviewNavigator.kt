/*
 * A no-argument callback that sends a NavigateToOverview event holding the view model's
 * currentContactId to its events channel.
 */
package com.syderex.lorrovia.ui.create_contact.contacts

import app.events.sendToChannel

class OverviewNavigator(private val fragment: ContactFragment) : () -> Unit {
    override fun invoke() {
        with(fragment.viewModel) {
            sendToChannel(
                events,
                ContactViewModel.ViewEvent.NavigateToOverview(
                    idContact = currentContactId
                )
            )
        }
    }
}
