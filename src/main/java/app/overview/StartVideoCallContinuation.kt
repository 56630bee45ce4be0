/*
 * Either starts the video call at once or arms a countdown, depending on the seconds value read
 * from listFlow.
 */
package app.overview

import com.syderex.lorrovia.ui.overview.OverviewViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

suspend fun startVideoCallContinuation(viewModel: OverviewViewModel) {
    val callState = viewModel.listFlow.first()?.seconds ?: 0
    // Zero, negative or missing seconds skip the countdown; for example, 0 seconds sends
    // StartVideoCall immediately.
    if (callState <= 0) {
        viewModel.eventChannel.send(
            OverviewViewModel.UiEvent.StartVideoCall(
                viewModel.contactFlow.first()
            )
        )
        return
    }
    // Seconds become milliseconds, so 5 becomes 5000L, and ClearEvent is sent instead of the call
    // event.
    viewModel.timerMillis.update {
        (viewModel.listFlow.first()?.seconds ?: 0) * 1000L
    }
    viewModel.eventChannel.send(
        OverviewViewModel.UiEvent.ClearEvent
    )
}
