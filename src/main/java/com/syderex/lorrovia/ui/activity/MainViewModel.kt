package com.syderex.lorrovia.ui.activity

import android.app.Application
import app.events.sendToChannel
import app.prefs.ScheduleFlow
import app.repository.PreferencesViewModel
import app.viewmodel.media.BaseAndroidViewModel
import assetpack.PermissionChecker
import channel.Channels
import common.PermissionNames

/**
 * Holds the volume as a percent of the music stream maximum and sends raw volume changes to the
 * activity through an event channel.
 */
class MainViewModel(
    application: Application, val repository: PreferencesViewModel
) : BaseAndroidViewModel(application) {
    val isActiveState = PermissionNames.createStateFlow(false)
    val isActiveFlow = PermissionNames.asReadOnly(isActiveState)

    /**
     * Replaced by MainActivity with the music stream maximum. 100 applies only until then.
     */
    var maxVolume = 100

    val volumePercentState = PermissionNames.createStateFlow(50)
    val volumePercentFlow = PermissionNames.asReadOnly(volumePercentState)

    val eventChannel = Channels.create(0, null, 7)
    val eventFlow = PermissionNames.receiveAsFlow(eventChannel)

    fun isNetworkAvailable(): Boolean {
        return PermissionChecker.isNetworkAvailable(getApplication<Application>())
    }

    fun emitVolumeChange(percent: Int) {
        // Retry until the new percent is stored atomically
        while (true) {
            val previous = volumePercentState.value
            if (volumePercentState.compareAndSet(previous, percent)) break
        }
        // The percent is stored first, then converted back. Example: 50% of a maximum of 15 gives
        // 7.5, which is sent as 7.
        val volume = (percent * maxVolume / 100.0f).toInt()
        sendToChannel(eventChannel, Event.ChangeVolume(volume))
    }

    val dataSource: ScheduleFlow = repository.preferences

    sealed class Event {
        data class ChangeVolume(val volume: Int) : Event()
    }
}
