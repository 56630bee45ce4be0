/*
 * Holds MainActivity's UI state: an active flag and a volume percent, each exposed read-only over
 * a mutable StateFlow, plus a channel of one-shot events. emitVolumeChange stores a percent and
 * sends a ChangeVolume event scaled by maxVolume, a value the activity sets.
 */
package com.syderex.lorrovia.ui.activity

import android.app.Application
import app.events.sendToChannel
import app.repository.PreferencesViewModel
import app.viewmodel.media.BaseAndroidViewModel
import assetpack.PermissionChecker
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

class MainViewModel(
    application: Application, val repository: PreferencesViewModel
) : BaseAndroidViewModel(application) {
    val isActiveState = MutableStateFlow(false)
    val isActiveFlow = isActiveState.asStateFlow()

    var maxVolume = 100

    val volumePercentState = MutableStateFlow(50)
    val volumePercentFlow = volumePercentState.asStateFlow()

    val eventChannel = Channel<Event>()
    val eventFlow = eventChannel.receiveAsFlow()

    fun isNetworkAvailable(): Boolean {
        return PermissionChecker.isNetworkAvailable(getApplication<Application>())
    }

    fun emitVolumeChange(percent: Int) {
        // Retry until the new percent is stored atomically
        while (true) {
            val previous = volumePercentState.value
            if (volumePercentState.compareAndSet(previous, percent)) break
        }
        // Converts the percent back to a stream level, truncated toward zero. For example, percent
        // 40 with maxVolume 15 gives 6.0, so the event carries 6.
        val volume = (percent * maxVolume / 100.0f).toInt()
        sendToChannel(eventChannel, Event.ChangeVolume(volume))
    }

    val dataSource: Flow<Boolean> = repository.preferences

    sealed class Event {
        data class ChangeVolume(val volume: Int) : Event()
    }
}
