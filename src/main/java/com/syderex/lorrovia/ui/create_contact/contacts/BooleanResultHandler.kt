/*
 * Turns a Boolean result into navigation: true queues a NavigateToOverview event on the view
 * model's events channel, and false navigates straight to the setting destination.
 */
package com.syderex.lorrovia.ui.create_contact.contacts

import com.syderex.lorrovia.R
import app.events.sendToChannel

class BooleanResultHandler(
    private val fragment: ContactFragment,
) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        if (result) {
            val model = fragment.viewModel
            // The id is read when invoke runs, so it carries whatever currentContactId holds at
            // that moment.
            model.sendToChannel(
                model.events,
                ContactViewModel.ViewEvent.NavigateToOverview(
                    model.currentContactId
                )
            )
        } else {
            fragment.navigateTo(R.id.setting, null)
        }
    }
}
