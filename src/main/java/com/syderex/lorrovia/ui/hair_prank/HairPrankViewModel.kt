/*
 * Holds the hair prank screen's state as flows. The chosen tool drives the icon, sound source and
 * GIF lookups in the repository, and intensity also feeds the GIF lookup. Camera, play and count
 * are plain state flows. Derived flows start eagerly in viewModelScope, so they keep the latest
 * result even with no collector. Setters change state, then post a UiEvent on a channel that the
 * screen reads as eventFlow.
 */
package com.syderex.lorrovia.ui.hair_prank

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.viewmodel.media.BaseAndroidViewModel
import app.repository.ToolAssetsRepository
import app.repository.getGifResource
import app.repository.getIconResource
import app.repository.getSourceFromTool
import app.events.sendToChannel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn

class HairPrankViewModel(
    private val repository: ToolAssetsRepository,
    application: Application,
    @JvmField val savedStateHandle: SavedStateHandle
) : BaseAndroidViewModel(application) {

    val repositoryFlow = repository.settings
    @JvmField val countState = MutableStateFlow(1)
    @JvmField val countFlow = countState.asStateFlow()
    @JvmField val cameraState = MutableStateFlow(false)
    @JvmField val cameraFlow = cameraState.asStateFlow()
    val toolState = MutableStateFlow(Tool.CLIPPER)
    @JvmField val toolFlow = toolState.asStateFlow()
    val intensityState = MutableStateFlow(1)
    @JvmField val intensityFlow = intensityState.asStateFlow()
    val sourceState = MutableStateFlow("")
    /**
     * sourceState only re-triggers the lookup, because the repository is asked by tool alone, so
     * setting it reloads the current tool's source. The flow starts as an empty string, which the
     * media collector ignores.
     */
    val sourceFlow = combine(toolFlow, sourceState) {
        tool, source -> tool to source
    }.flatMapLatest { (tool, _) ->
        repository.getSourceFromTool(getApplication(), tool)
    }.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        ""
    )
    @JvmField val playState = MutableStateFlow(false)
    @JvmField val playFlow = playState.asStateFlow()
    @JvmField val mediaFlow = toolFlow.flatMapLatest {
        repository.getIconResource(it)
    }.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        null
    )
    /**
     * flatMapLatest cancels a still-running GIF load when tool or intensity changes, so a result
     * for an older pair never replaces a newer one.
     */
    val gifFlow = combine(toolFlow, intensityFlow) {
        tool, intensity -> tool to intensity
    }.flatMapLatest { pair ->
        val (tool, intensity) = pair
        repository.getGifResource(getApplication(), tool, intensity)
    }.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        null
    )

    enum class Tool {
        CLIPPER, STUN_GUN, SCISSOR, DRYER
    }

    sealed class UiEvent {
        object PauseEvent : UiEvent()
        object ResetEvent : UiEvent()
        object PlayEvent : UiEvent()
        object StopEvent : UiEvent()
        object NextEvent : UiEvent()
        data class UpdatePlayWhenReady(val playWhenReady: Boolean) : UiEvent()
        data class ChangeStatePlay(val canPlay: Boolean) : UiEvent()
    }

    /**
     * receiveAsFlow hands each event to only one collector of eventFlow.
     */
    @JvmField val events = Channel<UiEvent>()
    val eventFlow = events.receiveAsFlow()

    fun setTool(tool: Tool) {
        toolState.value = tool
        // A new tool always starts at intensity 1, so switching from CLIPPER at 3 to DRYER
        // requests DRYER's GIF at intensity 1.
        intensityState.value = 1
        sendToChannel(events, UiEvent.NextEvent)
    }

    fun setCamera(state: Boolean) {
        // The saved "camera" flag is only consulted when requested; otherwise the camera is on
        cameraState.value = if (state) {
            savedStateHandle.get<Boolean>("camera") ?: true
        } else {
            true
        }
        // Binds the camera; PauseEvent (the permission request) would come back here on grant
        sendToChannel(events, UiEvent.PlayEvent)
    }

    fun setIntensity(intensity: Int) {
        intensityState.value = intensity
        // Sends the current play flag along with the intensity change.
        sendToChannel(events, UiEvent.UpdatePlayWhenReady(playState.value))
    }
}
