/*
 * Holds the effect list as a StateFlow driven by mode, a one-shot event channel to the fragment,
 * and the last chosen effect. No load runs until a value is emitted into mode, so uiState stays
 * null until then. The three suspend entry points each wrap this view model in a helper coroutine
 * object and run it, so the helpers reach its channel, prefs and selectedEffect.
 */
package com.syderex.lorrovia.ui.crack_effect

import android.app.Application
import android.content.Context
import androidx.lifecycle.viewModelScope
import app.content.SolraLin
import app.prefs.PreferencesManager
import app.repository.PlaySoundRepositoryFactory
import app.repository.fetchEffect
import app.solralin.OnGuideDoneCoroutine
import app.solralin.OnSolraLinSelectedCoroutine
import app.solralin.OnStartCoroutine
import app.state.UiState
import app.viewmodel.media.BaseAndroidViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

/** The crack effect list (with its ad rows) and the steps from a chosen effect to the overlay service. */
class SolraLinViewModel(
    private val repository: PlaySoundRepositoryFactory,
    val prefs: PreferencesManager,
    context: Context
) : BaseAndroidViewModel(context.applicationContext as Application) {

    /** NORMAL uses the stored effects while they are valid; FORCE (retry) asks the server again. */
    enum class SolraLinMode { NORMAL, FORCE }

    /**
     * Events the fragment reacts to; only ShowSolraLin carries data, the effect to show.
     */
    sealed class SolraLinEvent {
        object OverlayPermissionRequired : SolraLinEvent()
        object OverlayGranted : SolraLinEvent()
        object ShowGuide : SolraLinEvent()
        data class ShowSolraLin(val effect: SolraLin) : SolraLinEvent()
    }

    /** The effect the user chose last; the guide's result shows this one. */
    var selectedEffect: SolraLin? = null

    /**
     * A rendezvous channel: send waits until the fragment receives, and receiveAsFlow hands each
     * event to one collector only.
     */
    val eventChannel = Channel<SolraLinEvent>()
    val eventFlow = eventChannel.receiveAsFlow()

    /** Each emission starts a new load; a running one is cancelled. */
    val mode = MutableSharedFlow<SolraLinMode>()

    /**
     * Eagerly subscribes at creation, because mode keeps no replay and an emit with no subscriber
     * would be dropped. transformLatest cancels the running load when a new mode arrives, and the
     * flag is true only for FORCE.
     */
    @JvmField
    val uiState: StateFlow<UiState<List<SolraLin>>?> = mode
        .transformLatest { mode ->
            emitAll(channelFlow { fetchEffect(repository, mode == SolraLinMode.FORCE, {}, {}) })
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, initialValue = null)

    /**
     * emit suspends until the subscriber takes the value, so it runs in viewModelScope rather than
     * in the caller.
     */
    fun retry() {
        viewModelScope.launch { mode.emit(SolraLinMode.FORCE) }
    }

    suspend fun onFragmentStart() = OnStartCoroutine(this)()

    suspend fun onSolraLinSelected(effect: SolraLin) = OnSolraLinSelectedCoroutine(this, effect)()

    suspend fun onGuideDone() = OnGuideDoneCoroutine(this)()
}
