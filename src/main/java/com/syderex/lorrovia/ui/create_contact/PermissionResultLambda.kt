package com.syderex.lorrovia.ui.create_contact

import app.events.sendToChannel

// Re-sends the toggle event with the same value once permissions were handled
class PermissionResultLambda(
    private val event: CreateContactViewModel.UiEvent,
    private val fragment: CreateContactFragment
) : () -> Unit {
    override fun invoke() {
        // Throws ClassCastException unless the event is a NavigateToSelectSource. The emitter only
        // builds this lambda inside its NavigateToSelectSource branch.
        if ((event as CreateContactViewModel.UiEvent.NavigateToSelectSource).enabled) {
            fragment.viewModel.sendToChannel(
                fragment.viewModel.eventChannel,
                CreateContactViewModel.UiEvent.NavigateToSelectSource(true)
            )
        } else {
            fragment.viewModel.sendToChannel(
                fragment.viewModel.eventChannel,
                CreateContactViewModel.UiEvent.NavigateToSelectSource(false)
            )
        }
    }
}
