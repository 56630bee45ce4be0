package app.calling

import com.syderex.lorrovia.ui.calling.CallingViewModel
import ec.w_2
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

suspend fun delayBeforeCalling(viewModel: CallingViewModel) {
    viewModel.visibilityState.update { true }
    delay(2000L)
    viewModel.visibilityState.update { false }
    val state = w_2.Q(viewModel.contact)
    // If state, contact or source is null, the event is still sent, with an empty source.
    val source = state?.contact?.source ?: ""
    viewModel.events.send(CallingViewModel.UiEvent.StartPlayVideo(source))
}
