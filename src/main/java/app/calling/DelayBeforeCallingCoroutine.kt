/*
 * Sets the visibility flow to true for two seconds, then to false. It then sends StartPlayVideo
 * with the contact's source, which falls back to an empty string if contact, data or source is
 * null.
 */
package app.calling

import com.syderex.lorrovia.ui.calling.CallingViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

suspend fun delayBeforeCalling(viewModel: CallingViewModel) {
    viewModel._visibilityFlow.update { true }
    delay(2000L)
    viewModel._visibilityFlow.update { false }
    val state = viewModel.contact.value
    val source = state?.data?.source ?: ""
    viewModel._events.send(CallingViewModel.UiEvent.StartPlayVideo(source))
}
