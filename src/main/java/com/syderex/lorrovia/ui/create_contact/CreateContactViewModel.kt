/*
 * Keeps each form field in its own MutableStateFlow and derives two StateFlows from them:
 * doneEnabled from validation against the repository, and saveResult from the image and name.
 * contact reads the edited contact from the DAO, or stays null for a new one. Every derived flow
 * starts eagerly in viewModelScope and lives as long as the view model; events reach the fragment
 * through a one-shot channel.
 */
package com.syderex.lorrovia.ui.create_contact

import android.app.Application
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.content.FakeContact
import app.repository.ContactFirstCharCollector
import app.repository.ContactRepository
import app.repository.ContactValidationCollector
import app.viewmodel.media.BaseAndroidViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn

/**
 * Create or edit one contact (missing from the tree; written from its callers: the binding,
 * the emitters, the text watchers and onDone). "idContact" empty means a new contact.
 */
class CreateContactViewModel(
    context: Context,
    val repository: ContactRepository,
    savedStateHandle: SavedStateHandle
) : BaseAndroidViewModel(context as Application) {

    /**
     * ShowError carries an Int message and ShowKeyboard a nameFocus flag; the rest carry nothing
     * beyond NavigateToSelectSource's enabled.
     */
    sealed class UiEvent {
        object Back : UiEvent()
        data class NavigateToSelectSource(val enabled: Boolean) : UiEvent()
        object Done : UiEvent()
        data class ShowError(val message: Int) : UiEvent()
        object Cancel : UiEvent()
        data class ShowKeyboard(val nameFocus: Boolean) : UiEvent()
    }

    /**
     * A missing key becomes "", so a screen opened without an id always creates a contact.
     */
    private val idContact = savedStateHandle.get<String>("idContact") ?: ""

    /** The contact being edited; null for a new one. */
    val contact: StateFlow<FakeContact?> =
        (if (idContact.isEmpty()) flowOf(null) else repository.contactDao.getById(idContact))
            .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /** The name field. */
    val nameState = MutableStateFlow("")

    /** The phone field. */
    val avatarState = MutableStateFlow("")

    /** The picked avatar image's uri. */
    val imageState = MutableStateFlow<String?>("")

    /** The picked call video's uri. */
    val sourceVideoState = MutableStateFlow("")

    /** True while onDone copies the files and saves. */
    val doneState = MutableStateFlow(false)

    /**
     * combine re-runs on any field change, and flatMapLatest drops the check still running: typing
     * "A" then "Al" quickly leaves only the "Al" check. It starts at false, so Done stays off
     * until a check answers.
     */
    val doneEnabled: StateFlow<Boolean> = combine(nameState, avatarState, sourceVideoState) { name, phone, video ->
        Triple(name, phone, video)
    }.flatMapLatest { (name, phone, video) ->
        ContactValidationCollector(repository, name, phone, video)()
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /** The name's first letter, shown while no avatar is picked. */
    val saveResult: StateFlow<String> = combine(imageState, nameState) { image, name -> image.orEmpty() to name }
        .flatMapLatest { (image, name) -> ContactFirstCharCollector(image, name)() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, "")

    val eventChannel = Channel<UiEvent>()
    val eventFlow = eventChannel.receiveAsFlow()
}
