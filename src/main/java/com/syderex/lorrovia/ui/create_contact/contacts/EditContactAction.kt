/*
 * When onContinue is called, navigates to the create-contact direction, passing the contact id
 * taken from the event.
 */
package com.syderex.lorrovia.ui.create_contact.contacts

import app.ads.AdManager
import app.contact.nav.ActionContactToCreateContact

class EditContactAction(
    private val fragment: ContactFragment,
    private val event: ContactViewModel.ViewEvent,
) : AdManager.AdCompletionListener {
    override fun onContinue() {
        // The cast throws unless the event is NavigateToEdit.
        val idContact = (event as ContactViewModel.ViewEvent.NavigateToEdit).idContact
        val direction = ActionContactToCreateContact(idContact)
        fragment.navigateWithDirections(direction)
    }
}
