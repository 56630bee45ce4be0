/*
 * Holds the state for a sound picker dialog. The tool type and the starting sound index come from
 * saved arguments. The current index and source list feed a repository query, and its latest
 * result is exposed as a StateFlow. One-shot UI events, such as a request to play a source, travel
 * through a channel to whoever collects eventFlow.
 */
package com.syderex.lorrovia.ui.dialog.choose_sound

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.content.HairSound
import app.repository.ToolAssetsRepository
import app.repository.getSoundList
import app.viewmodel.media.BaseAndroidViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn

class ChooseSoundViewModel(
    val repository: ToolAssetsRepository,
    application: Application,
    savedStateHandle: SavedStateHandle
) : BaseAndroidViewModel(application) {

    /**
     * Falls back to 2 when the "typeTool" argument is missing; this value also chooses the title
     * string below.
     */
    val toolType = savedStateHandle.get<Int>("typeTool") ?: 2

    /**
     * Starts at 1 when "indexSound" is absent; assigning a new value reruns the sound query.
     */
    val soundIndex = MutableStateFlow(savedStateHandle.get<Int>("indexSound") ?: 1)
    /**
     * Because flatMapLatest is used, replacing this list cancels any query still running and
     * starts one for the new pair.
     */
    val soundList = MutableStateFlow<List<HairSound>>(emptyList())

    // Rebuilds the sound list from the repository whenever the selected index or the source list changes
    val sounds: StateFlow<List<HairSound>> = combine<Int, List<HairSound>, Pair<Int, List<HairSound>>>(
        soundIndex, soundList
    ) { index, list ->
        return@combine index to list
    }
        .flatMapLatest { repository.getSoundList(it.first, it.second) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    sealed class UiEvent {
        object Empty: UiEvent()
        data class PlaySound(val source: String) : UiEvent()
    }

    /**
     * Tool types 1, 2 and 3 each pick their own string resource, and every other value gets the
     * last one.
     */
    @JvmField val title = application.getString(when (toolType) {
        1 -> 2131951939
        2 -> 2131952159
        3 -> 2131951816
        else -> 2131951940
    })

    /**
     * Uses the default rendezvous capacity, so a send suspends until a collector takes the event,
     * and each event reaches only one collector.
     */
    val eventChannel = Channel<UiEvent>()
    val eventFlow = eventChannel.receiveAsFlow()

    var ready = true
}
