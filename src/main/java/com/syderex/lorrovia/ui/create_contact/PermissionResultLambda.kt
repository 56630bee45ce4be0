package com.syderex.lorrovia.ui.create_contact

import app.events.sendToChannel

// Re-sends the toggle event with the same value once permissions were handled
class PermissionResultLambda(
    private val event: CreateContactViewModel.UiEvent,
    private val fragment: CreateContactFragment
) : () -> Unit {
    override fun invoke() {
        // Throws ClassCastException unless the event is a ToggleEvent. The emitter only builds
        // this lambda inside its ToggleEvent branch.
        if ((event as CreateContactViewModel.UiEvent.ToggleEvent).enabled) {
            fragment.viewModel.sendToChannel(
                fragment.viewModel.eventChannel,
                CreateContactViewModel.UiEvent.ToggleEvent(true)
            )
        } else {
            fragment.viewModel.sendToChannel(
                fragment.viewModel.eventChannel,
                CreateContactViewModel.UiEvent.ToggleEvent(false)
            )
        }
    }
}
