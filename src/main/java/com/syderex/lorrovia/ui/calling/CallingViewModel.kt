/*
 * Loads a contact by the "idContact" argument and exposes it as state, derives an initial letter
 * for when no avatar exists, holds a visibility flag, and sends one-off UI events to the fragment
 * through a channel.
 */
package com.syderex.lorrovia.ui.calling

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.content.FakeContact
import app.repository.SoundRepositoryBase
import app.repository.getSourceFromId
import app.state.UiState
import app.viewmodel.media.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class CallingViewModel @Inject constructor(
    repository: SoundRepositoryBase,
    savedStateHandle: SavedStateHandle
) : BaseViewModel() {

    sealed class UiEvent {
        object Answer : UiEvent()
        object EndCall : UiEvent()
        data class StartPlayVideo(val source: String) : UiEvent()
    }

    /**
     * Eager sharing starts loading at creation; the value is null until the repository emits, and
     * a missing id is looked up as an empty string.
     */
    val contact: StateFlow<UiState<FakeContact?>?> =
        repository.getSourceFromId(savedStateHandle.get<String>("idContact") ?: "")
            .stateIn(
                viewModelScope,
                SharingStarted.Eagerly,
                null
            )

    // Upper-cased first letter of the contact's name, used only when the contact has no avatar
    val firstChar: StateFlow<String> = contact.flatMapLatest { contact ->
        flow {
            // While contact is still null nothing is emitted, so firstChar keeps its initial empty
            // value.
            if (contact != null) {
                val data = contact.data
                // For example, an empty avatar with name "maria" gives "M", while a set avatar or
                // an empty name gives "".
                emit(if (data?.avatar.isNullOrEmpty()) data?.name.isNullOrEmpty().not().takeIf { it }?.let { data?.name?.get(index = 0).toString().uppercase() } ?: "" else "")
            }
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, "")

    val _visibilityFlow = MutableStateFlow(true)
    val visibilityFlow: StateFlow<Boolean> = _visibilityFlow.asStateFlow()

    /**
     * A default Channel() has no buffer, so sending suspends until a collector of events takes the
     * item, and each event goes to one collector only.
     */
    val _events = Channel<UiEvent>()

    val events = _events.receiveAsFlow()
}
