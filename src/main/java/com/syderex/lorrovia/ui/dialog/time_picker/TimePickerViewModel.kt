/*
 * Keeps a picking flag as a mutable state flow with a read-only view for binding, plus an
 * unbuffered channel of stop and start actions that the dialog collects.
 */
package com.syderex.lorrovia.ui.dialog.time_picker

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import app.viewmodel.media.BaseViewModel

class TimePickerViewModel : BaseViewModel() {

    sealed class Action {
        object Stop : Action()
        object Start : Action()
    }

    val isPicking = MutableStateFlow(false)

    @JvmField val pickingState = isPicking.asStateFlow()

    @JvmField val events = Channel<Action>()
    val eventFlow = events.receiveAsFlow()
}
