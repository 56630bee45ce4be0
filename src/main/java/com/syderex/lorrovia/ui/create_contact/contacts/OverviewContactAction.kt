/*
 * When onContinue is called, navigates to the contact overview with the event's id; the event must
 * be NavigateToOverview or the cast throws.
 */
package com.syderex.lorrovia.ui.create_contact.contacts

import app.ads.AdManager
import app.contact.nav.ActionContactToOverview

class OverviewContactAction(
    private val fragment: ContactFragment,
    private val event: ContactViewModel.ViewEvent,
) : AdManager.AdCompletionListener {
    override fun onContinue() {
        val idContact = (event as ContactViewModel.ViewEvent.NavigateToOverview).idContact
        fragment.navigateWithDirections(ActionContactToOverview(idContact))
    }
}
