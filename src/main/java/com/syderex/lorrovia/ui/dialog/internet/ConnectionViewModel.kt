/*
 * Holds a Channel of UI events, whose only type is Retry, and exposes it as a flow in which each
 * event reaches a single collector.
 */
package com.syderex.lorrovia.ui.dialog.internet

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import app.viewmodel.media.BaseViewModel

class ConnectionViewModel : BaseViewModel() {

    @JvmField
    val events = Channel<UiEvent>()
    val eventFlow = events.receiveAsFlow()

    sealed class UiEvent {
        object Retry : UiEvent()
    }
}
