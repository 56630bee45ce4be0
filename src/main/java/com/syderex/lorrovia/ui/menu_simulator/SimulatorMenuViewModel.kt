/*
 * Carries one-shot UI events to the menu fragment, which both collects eventFlow and sends into
 * eventChannel.
 */
package com.syderex.lorrovia.ui.menu_simulator

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import viewmodel.BaseViewModel

class SimulatorMenuViewModel : BaseViewModel() {

    /**
     * Rendezvous capacity means each send suspends until a collector takes the event, so nothing
     * is buffered.
     */
    val eventChannel = Channel<UiEvent>(Channel.RENDEZVOUS)
    val eventFlow = eventChannel.receiveAsFlow()

    /**
     * Eventos generados por la View
     */
    sealed class UiEvent {
        object ShowPrankEvent : UiEvent()
        object ShowGalleryEvent : UiEvent()
        object ShowSettingsEvent : UiEvent()
        object PermissionDialogEvent : UiEvent()
        object ShowRateAppEvent : UiEvent()
        object RequestCameraPermissionEvent : UiEvent()

    }
}
