/*
 * Holds the camera permission dialog's state: a permission flag that starts as true, and a channel
 * of one-shot actions exposed as a flow.
 */
package com.syderex.lorrovia.ui.dialog.camera_permission

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import app.viewmodel.media.BaseViewModel

class CameraPermissionViewModel : BaseViewModel() {
    val permissionState = MutableStateFlow(true)

    val permissionStateFlow: StateFlow<Boolean> = permissionState.asStateFlow()
    val events: Channel<Action> = Channel()

    /**
     * A plain Channel() is rendezvous, so a send suspends until a collector takes the action.
     * receiveAsFlow gives each action to only one collector.
     */
    val eventFlow: Flow<Action> = events.receiveAsFlow()

    sealed class Action {
        object RequestCameraPermission : Action()
        object Dismiss : Action()
    }
}
