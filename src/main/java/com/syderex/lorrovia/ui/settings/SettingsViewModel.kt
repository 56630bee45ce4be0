/*
 * Exposes stored settings as StateFlows, plus a stream of one-shot events for the settings screen.
 * Each preference flow is started eagerly in viewModelScope, so it has a value at once: true for
 * vibration and 1 for each sound choice, until the manager's flow emits.
 */
package com.syderex.lorrovia.ui.settings

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import app.prefs.PreferencesManager
import app.viewmodel.media.BaseViewModel

class SettingsViewModel(val manager: PreferencesManager) : BaseViewModel() {
    @JvmField val vibration: StateFlow<Boolean?> =
        manager.vibrationFlow.stateIn(viewModelScope, SharingStarted.Eagerly, true)
    @JvmField val hairClipper: StateFlow<Int?> =
        manager.hairClipperFlow.stateIn(viewModelScope, SharingStarted.Eagerly, 1)
    @JvmField val stunGun: StateFlow<Int?> =
        manager.stunGunFlow.stateIn(viewModelScope, SharingStarted.Eagerly, 1)
    @JvmField val scissor: StateFlow<Int?> =
        manager.scissorFlow.stateIn(viewModelScope, SharingStarted.Eagerly, 1)
    @JvmField val hairDryer: StateFlow<Int?> =
        manager.hairDryerFlow.stateIn(viewModelScope, SharingStarted.Eagerly, 1)

    /**
     * The default channel has no buffer, so a send suspends until a collector takes the event;
     * receiveAsFlow hands each event to a single collector, once.
     */
    val eventChannel = Channel<SettingsEvent>()
    val events = eventChannel.receiveAsFlow()

    sealed class SettingsEvent {
        object Dismissed : SettingsEvent()

        data class ShowDialogChooseSound(
            val typeSound: Int,
            val index: Int,
        ) : SettingsEvent()

    }
}
