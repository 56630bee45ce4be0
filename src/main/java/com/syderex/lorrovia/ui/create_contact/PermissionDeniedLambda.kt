/*
 * A permission callback that sends Done on the view model's event channel only when invoked with
 * false; true is ignored.
 */
package com.syderex.lorrovia.ui.create_contact

import app.events.sendToChannel

class PermissionDeniedLambda(
    private val fragment: CreateContactFragment
) : (Boolean) -> Unit {
    override fun invoke(denied: Boolean) {
        if (!denied) {
            fragment.viewModel.sendToChannel(
                fragment.viewModel.eventChannel,
                CreateContactViewModel.UiEvent.Done
            )
        }
    }
}
