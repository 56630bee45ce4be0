/*
 * Keeps a visibility flag, which outside code reads only through the visibility StateFlow. It also
 * has an event channel read through eventFlow, and the event declared here is Empty.
 */
package com.syderex.lorrovia.ui.dialog.guide_crack

import app.prefs.PreferencesManager
import app.viewmodel.media.BaseViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

class GuideCrackViewModel(val preferencesManager: PreferencesManager): BaseViewModel() {

    val isVisibleState = MutableStateFlow(false)
    val visibility = isVisibleState.asStateFlow()

    val events = Channel<UiEvent>()
    val eventFlow = events.receiveAsFlow()

    sealed class UiEvent {
        object Empty: UiEvent()
    }
}
