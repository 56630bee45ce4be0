/*
 * Loads the sounds of the category named in the saved state and exposes them as a StateFlow.
 * Fragments push a FetchMode into fetchTrigger, and each push starts a repository fetch. A FORCE
 * push turns forceRefresh on. UI events such as messages and sound previews go out through
 * eventChannel and can be read as the events flow.
 */
package com.syderex.lorrovia.ui.sound

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.content.CategoryWithSounds
import app.events.sendToChannel
import app.repository.SoundViewModel
import app.state.UiState
import app.viewmodel.media.BaseViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import retrofit2.HttpException

class PrankSoundViewModel(
    private val repository: SoundViewModel,
    val savedStateHandle: SavedStateHandle
) : BaseViewModel() {

    /**
     * Falls back to an empty string when the argument is missing.
     */
    val categoryName : String = savedStateHandle.get<String>("name_category") ?: ""

    enum class FetchMode { FORCE, NORMAL }
    /**
     * Rendezvous channel, so each send suspends until the flow below receives it.
     */
    val fetchTrigger = Channel<FetchMode>()

    /**
     * flatMapLatest cancels a running fetch when a new trigger arrives, and Eagerly starts
     * collecting at construction; the value is null until the first fetch emits.
     */
    val soundState: StateFlow<UiState<CategoryWithSounds>?> = fetchTrigger.receiveAsFlow()
        .flatMapLatest { fetchMode ->
            val id: String = savedStateHandle.get<String>("id_category") ?: ""
            repository.fetchSoundsByCategory(
                idCategory = id,
                forceRefresh = fetchMode == FetchMode.FORCE,
                onFetchSuccess = { },
                onFetchFailed = {
                    if (it is HttpException) {
                        // Only HTTP failures produce a message; other errors show up only through
                        // the emitted state.
                        sendToChannel(eventChannel, UiEvent.ShowMessage(it.message()))
                    }
                }
            )
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val eventChannel = Channel<UiEvent>()

    val events = eventChannel.receiveAsFlow()

    sealed class UiEvent {
        data class ShowMessage(val message: String) : UiEvent()
        data class PreviewSound(val idSound: String, val idCategory: String?, val soundName: String) : UiEvent()
        object Idle : UiEvent()
    }

}
