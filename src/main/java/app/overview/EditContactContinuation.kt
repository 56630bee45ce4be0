/*
 * Reads the current contact once and sends an EditContact event for it through the view model's
 * channel.
 */
package app.overview

import com.syderex.lorrovia.ui.overview.OverviewViewModel
import app.events.sendToChannel
import kotlinx.coroutines.flow.first

suspend fun editContactContinuation(viewModel: OverviewViewModel) {
    // first() suspends until contactFlow emits; a null contact or id falls back to an empty id.
    val contactId = viewModel.contactFlow.first()?.id ?: ""
    viewModel.sendToChannel(
        viewModel.eventChannel,
        OverviewViewModel.UiEvent.EditContact(contactId)
    )
}
