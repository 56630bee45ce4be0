/*
 * Sends one ResetEvent to the view model's channel, suspending until the channel accepts it.
 */
package app.overview

import com.syderex.lorrovia.ui.overview.OverviewViewModel

suspend fun takeVideoCallContinuation(viewModel: OverviewViewModel) {
    viewModel.eventChannel.send(
        OverviewViewModel.UiEvent.ResetEvent
    )
}
