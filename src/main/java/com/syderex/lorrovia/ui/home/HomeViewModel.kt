/*
 * Keeps home-screen state across view recreation: the exit-press flag, and a rendezvous channel
 * whose events receiveAsFlow hands each to a single collector.
 */
package com.syderex.lorrovia.ui.home

import viewmodel.BaseViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow

class HomeViewModel() : BaseViewModel() {

    var exitPressedOnce: Boolean = false

    sealed class UiEvent {
        object ShareDialog : UiEvent()
        object RateDialog : UiEvent()
        object ExitDialog : UiEvent()
    }

    private val eventChannel = Channel<UiEvent>()
    val events = eventChannel.receiveAsFlow()
}
