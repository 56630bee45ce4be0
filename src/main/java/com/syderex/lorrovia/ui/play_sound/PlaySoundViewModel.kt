/*
 * Holds the play-sound screen's state as flows. The sound id restored from saved state selects the
 * current sound, which is combined with the category's sounds to build the displayed list. A
 * selected timer drives its detail list, and that list in turn drives the chosen entry. Playback
 * flags, the expanded flag and the countdown position are plain state flows, and one-off UI events
 * pass through a channel.
 */
package com.syderex.lorrovia.ui.play_sound

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.content.Timer2
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import app.repository.FakeContactRepository
import app.viewmodel.media.BaseAndroidViewModel

@ExperimentalCoroutinesApi

class PlaySoundViewModel(
    application: Application,
    val repository: FakeContactRepository,
    val savedStateHandle: SavedStateHandle
) : BaseAndroidViewModel(application){

    val categorySounds = repository.categoryDao.getCategoryWithSounds(savedStateHandle.get<String>("id_category") ?: "")
    val soundIdState =
        MutableStateFlow(savedStateHandle.get<String>("id_sound") ?: "")

    /**
     * flatMapLatest cancels the query for the previous id whenever soundIdState changes. Eagerly
     * starts collecting at construction, so the value is null only until the first sound arrives.
     */
    val soundFlow = soundIdState.flatMapLatest { id ->
        repository.getSoundFromId(id)
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = null
    )

    /**
     * Re-runs selectedSoundList whenever the category's sounds or the current sound emits,
     * dropping any earlier run; a null category yields an empty sound list.
     */
    val listSoundFlow = combine(categorySounds, soundFlow) { soundList, settings ->
        Pair(soundList, settings)
    }.flatMapLatest { (soundList, settings) ->
        repository.selectedSoundList(
            settings = settings,
            soundList = soundList?.sounds.orEmpty()
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = listOf()
    )


    val playingState = MutableStateFlow(false)
    val playingFlow = playingState.asStateFlow()

    val loopingState = MutableStateFlow(false)
    val loopingFlow = loopingState.asStateFlow()

    val mutedState = MutableStateFlow(false)
    val mutedFlow = mutedState.asStateFlow()

    val expandedState = MutableStateFlow(false)
    val expandedFlow = expandedState.asStateFlow()

    fun toggleExpanded() {
        expandedState.update { !it }
    }

    val selectedSoundState: MutableStateFlow<Timer2?> = MutableStateFlow(null)
    val selectedSoundDetails = selectedSoundState.flatMapLatest { selectedSound ->
        repository.getTimeList(application, selectedSound)
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = listOf()
    )

    /**
     * Chained after selectedSoundDetails, so a change to selectedSoundState refreshes the detail
     * list first and then the chosen entry; Timer2(0) is the value until the repository emits.
     */
    val playlistFlow = selectedSoundDetails.flatMapLatest { detailsList ->
        repository.getTimeSelected(detailsList)
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = Timer2(0)
    )

    val positionState = MutableStateFlow(-1L)
    val positionFlow = positionState.asStateFlow()

    /**
     * One tick of the fragment's 200 ms countdown.
     */
    fun updatePosition() {
        // Each call subtracts 200, so from 1000 five calls bring the position to 0.
        positionState.update { it - 200L }
    }

    /**
     * A default Channel has no buffer: each event reaches only one collector of eventFlow, and a
     * send suspends until that event is received.
     */
    val eventChannel = Channel<UiEvent>()
    val eventFlow = eventChannel.receiveAsFlow()

    sealed class UiEvent {
        object PlayClickedEvent : UiEvent()
        object StopClickedEvent : UiEvent()
        object NextClickedEvent : UiEvent()
        object ResetClickedEvent : UiEvent()
        object PauseClickedEvent : UiEvent()
        data class ShowTimePicker(val second: Int) : UiEvent()
        data class ChangeVolume(val volume: Int) : UiEvent()
        data class ControlSound(val playing: Boolean) : UiEvent()
    }
}
