/*
 * Navigates the given ContactFragment to the create-contact direction, with an empty id, when
 * onContinue is called.
 */
package com.syderex.lorrovia.ui.create_contact.contacts

import app.ads.AdManager
import app.contact.nav.ActionContactToCreateContact

class AddContactAction(
    private val fragment: ContactFragment,
) : AdManager.AdCompletionListener {
    override fun onContinue() {
        val direction = ActionContactToCreateContact("")
        fragment.navigateWithDirections(direction)
    }
}
