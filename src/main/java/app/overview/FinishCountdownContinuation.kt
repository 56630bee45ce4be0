/*
 * Ends a countdown by setting timerMillis to -1 and then sending StartVideoCall with the current
 * contact.
 */
package app.overview

import com.syderex.lorrovia.ui.overview.OverviewViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

suspend fun finishCountdownContinuation(viewModel: OverviewViewModel) {
    // The timer is updated before the event is sent, so the reset always comes before the call
    // event.
    viewModel.timerMillis.update {
        -1L
    }
    viewModel.eventChannel.send(
        OverviewViewModel.UiEvent.StartVideoCall(
            viewModel.contactFlow.first()
        )
    )
}
