/*
 * Defines the detector menu's three navigation events as a sealed class of singleton objects and
 * sends them through an unbuffered Channel, which is exposed as the flow that DetectorMenuFragment
 * collects.
 */
package com.syderex.lorrovia.ui.menu_detector

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import viewmodel.BaseViewModel

class DetectorMenuViewModel : BaseViewModel() {
    sealed class UiEvent {
        object GoBackEvent : UiEvent()
        object ShowSecondScreenEvent : UiEvent()
        object NavigateToActionEvent : UiEvent()

    }

    // One-shot UI events consumed by the fragment.
    val eventChannel = Channel<UiEvent>()
    val eventFlow = eventChannel.receiveAsFlow()


}
