/*
 * Holds this screen's state as a chain of flows, each shared eagerly in viewModelScope with a
 * starting value. The contact is loaded by the id saved in the screen's state, and its details
 * follow from it. The selected option drives the list of time options, and that list in turn
 * drives the chosen option. It also owns the countdown value the fragment steps and a channel for
 * one-off UI events.
 */
package com.syderex.lorrovia.ui.overview

import android.app.Application
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.content.FakeContact
import app.content.Timer2
import app.repository.LocalRepository
import app.viewmodel.media.BaseAndroidViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn

class OverviewViewModel(
    val repository: LocalRepository,
    application: Context,
    savedStateHandle: SavedStateHandle
) : BaseAndroidViewModel(application as Application) {

    /**
     * A missing "idContact" falls back to an empty id, and FakeContact() stands in until the DAO
     * emits.
     */
    val contactFlow = repository.contactDao.getById(savedStateHandle.get<String>("idContact") ?: "")
        .stateIn(viewModelScope, SharingStarted.Eagerly, FakeContact())

    /**
     * flatMapLatest drops the previous details query whenever a different contact is emitted.
     */
    val contactNameFlow = contactFlow.flatMapLatest { selectedContact ->
            repository.getContactInfo(selectedContact)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, "")

    /**
     * Null until the fragment sets it from a chip click or a picker result.
     */
    val selectedOption = MutableStateFlow<Timer2?>(null)

    /**
     * Each new selection re-queries the options with that selection, and any previous query is
     * cancelled.
     */
    val callInfoFlow = selectedOption.flatMapLatest { option ->
            repository.getTimeOptions(getApplication<Application>(), option)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList<Timer2>())

    val listFlow = callInfoFlow.flatMapLatest { list ->
            repository.getSelectedOption(list)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, Timer2(0))

    /**
     * -1 means not started; the fragment's runnable treats any value of zero or below as finished.
     */
    val timerMillis = MutableStateFlow(-1L)
    val timerMillisFlow = timerMillis.asStateFlow()

    /**
     * With the default rendezvous capacity, send suspends until a collector receives, and
     * receiveAsFlow hands each event to a single collector.
     */
    val eventChannel = Channel<UiEvent>()
    val eventFlow = eventChannel.receiveAsFlow()


    sealed class UiEvent {
        object IdleEvent : UiEvent()
        object TimerResetEvent : UiEvent()
        object ClearEvent : UiEvent()
        object ResetEvent : UiEvent()
        data class ShowTimePicker(
            val second: Int,
        ) : UiEvent()

        data class EditContact(val idContact: String) : UiEvent()
        data class StartVideoCall(val contact: FakeContact?) : UiEvent()
    }
}
