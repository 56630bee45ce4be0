package com.syderex.lorrovia.ui.overview

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ec.w_2
import entity.Contact
import entity.TimeOption
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.receiveAsFlow
import repository.OverviewRepository
import viewmodel.BaseViewModel

class OverviewViewModel(
    val repository: OverviewRepository,
    application: Application,
    savedStateHandle: SavedStateHandle
) : BaseViewModel(application) {

    /**
     * Reads the contact id from saved state, with an empty id when it is absent, and exposes
     * Contact() until the database emits.
     */
    val contact = w_2.Z0(
        repository.contactDao.getContactById(savedStateHandle.get<String>("idContact") ?: ""),
        viewModelScope,
        Contact()
    )

    val contactInfo = w_2.Z0(
        contact.flatMapLatest { selectedContact ->
            repository.getContactInfo(selectedContact)
        },
        viewModelScope,
        ""
    )

    /**
     * Null means nothing has been picked yet. Every change reloads the time options.
     */
    val selectedOption = MutableStateFlow<TimeOption?>(null)

    val timeOptions = w_2.Z0(
        selectedOption.flatMapLatest { option ->
            repository.getTimeOptions(getApplication<Application>(), option)
        },
        viewModelScope,
        emptyList<TimeOption>()
    )

    val currentOption = w_2.Z0(
        timeOptions.flatMapLatest { list ->
            repository.getSelectedOption(list)
        },
        viewModelScope,
        TimeOption(0)
    )

    /**
     * Milliseconds left in the countdown. -1 means none is running, and the timer treats zero or
     * below as finished.
     */
    val remainingTime = MutableStateFlow(-1L)
    val remainingTimeState = remainingTime.asStateFlow()

    /**
     * Events are received once through the flow and are not replayed to later collectors.
     */
    val eventChannel = Channel<UiEvent>()
    val events = eventChannel.receiveAsFlow()


    sealed class UiEvent {
        object IdleEvent : UiEvent()
        object DismissEvent : UiEvent()
        object ClearEvent : UiEvent()
        object ResetEvent : UiEvent()
        data class ShowTimePicker(
            val second: Int,
        ) : UiEvent()

        data class EditContact(val idContact: String) : UiEvent()
        data class StartVideoCall(val contact: Contact?) : UiEvent()
    }
}
