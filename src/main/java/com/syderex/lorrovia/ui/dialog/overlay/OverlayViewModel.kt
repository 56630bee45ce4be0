/*
 * Holds an unbuffered channel of start and stop actions, exposed as a flow whose elements each
 * reach one collector, the overlay dialog.
 */
package com.syderex.lorrovia.ui.dialog.overlay

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import app.viewmodel.media.BaseViewModel

class OverlayViewModel : BaseViewModel() {

    sealed class Action {
        object Start : Action()
        object Stop : Action()
    }

    @JvmField
    val events = Channel<Action>()
    val eventFlow = events.receiveAsFlow()
}
