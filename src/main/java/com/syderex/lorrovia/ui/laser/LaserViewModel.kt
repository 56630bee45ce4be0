/*
 * Holds the laser screen's state: the camera toggle and the selected color combine into laser, an
 * Int state flow supplied by the repository. isRunning records whether the camera was started.
 * One-shot screen events travel through a Channel exposed as eventFlow, which the fragment
 * collects; startCamera sets isRunning, then sends StartCamera on that channel.
 */
package com.syderex.lorrovia.ui.laser

import androidx.lifecycle.viewModelScope
import app.content.ColorLaser
import app.events.sendToChannel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import app.prefs.PreferencesManager
import app.repository.LaserColorProvider
import app.repository.laserFlow
import app.viewmodel.media.BaseViewModel

class LaserViewModel(
    preferencesManager : PreferencesManager,
    private val repository: LaserColorProvider
) : BaseViewModel() {
    /**
     * Starts true; the binding's laser on/off button flips it.
     */
    val cameraAvailable = MutableStateFlow(true)

    /**
     * The fragment submits this list to its color adapter.
     */
    val laserList = repository.colors


    /**
     * A default ColorLaser marked selected until the user picks a color.
     */
    val selectedLaser = MutableStateFlow(ColorLaser(selected = true))

    /**
     * flatMapLatest drops the previous repository flow whenever the toggle or the color changes;
     * Eagerly starts collecting when the view model is built.
     */
    val laser: StateFlow<Int> =
        combine(
            cameraAvailable,
            selectedLaser
        ) { camera, laser -> camera to laser }
            .flatMapLatest { (camera,laser) ->
                repository.laserFlow(camera, laser)
            }
            // initial value until the repository flow emits
            .stateIn(viewModelScope, SharingStarted.Eagerly, 2131231299)

    val cameraAvailableState = cameraAvailable.asStateFlow()


    /**
     * CameraStateHandler clears this when the permission is denied.
     */
    val isRunning : MutableStateFlow<Boolean> = MutableStateFlow(false)
    val isRunningState = isRunning.asStateFlow()
    fun startCamera(){
        isRunning.update { true }
        sendToChannel(events, LaserEvent.StartCamera)
    }


    sealed class LaserEvent {
        object RequestPermission : LaserEvent()
        object ShowSettingsRequest : LaserEvent()

        object StartCamera : LaserEvent()

        object NavigateBack : LaserEvent()
    }

    val events = Channel<LaserEvent>()
    val eventFlow = events.receiveAsFlow()


}
