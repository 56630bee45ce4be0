/*
 * Holds the contact screen state: contacts read from the local DAO, and an overview state driven
 * by fetch requests sent into refreshTrigger. Each FetchMode request becomes a repository fetch,
 * with FORCE asking for a remote fetch. A newer request cancels the one still running. Both state
 * flows start at null, begin on first collection and keep running in viewModelScope. One-shot UI
 * events go into eventChannel and come out of events.
 */
package com.syderex.lorrovia.ui.contacts

import androidx.lifecycle.viewModelScope
import core.BaseViewModel
import extensions.sendEvent
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import repository.ContactRepository
import retrofit2.HttpException
import state.DataState

class ContactViewModel(val repository: ContactRepository) : BaseViewModel() {

    private val loadingState = MutableStateFlow(true)

    val isLoading: StateFlow<Boolean> = loadingState.asStateFlow()

    /**
     * This is a rendezvous channel: a send waits until the overviewState pipeline is collecting
     * and takes the request.
     */
    val refreshTrigger = Channel<FetchMode>()

    val contactsState = repository.contactDao.getContacts().stateIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        initialValue = null
    )

    /**
     * transformLatest cancels the fetch flow of an earlier request as soon as a new one arrives.
     * NORMAL passes false as the remote flag and FORCE passes true.
     */
    val overviewState = refreshTrigger.receiveAsFlow().transformLatest {
        val shouldFetchFromRemote = (it == FetchMode.FORCE)
        emitAll(
            repository.fetchContacts(
                shouldFetchFromRemote,
                {},
                { t ->
                    val httpException = (t as? HttpException)
                    if (httpException != null) {
                        sendEvent(eventChannel, UiEvent.ShowMessage(httpException.message()))
                    }
                }
            )
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        initialValue = null
    )

    val eventChannel = Channel<UiEvent>()

    /**
     * Each event reaches a single collector, and a send suspends until some collector receives it.
     */
    val events = eventChannel.receiveAsFlow()

    // Id of the contact whose call was started; read when the camera result arrives.
    var selectedContactId: String = ""

    fun onManualRefresh() {
        // A manual refresh is ignored while a fetch is running (CrackedState).
        if (overviewState.value is DataState.CrackedState) {
            return
        }
        // Sent from viewModelScope so that the caller does not wait for the fetch pipeline to
        // accept the request.
        viewModelScope.launch {
            refreshTrigger.send(FetchMode.FORCE)
        }
    }

    sealed class UiEvent {
        object LoadingEvent: UiEvent()
        object EmptyEvent: UiEvent()
        data class ShowMessage(val message: String): UiEvent()
        object BackEvent: UiEvent()
        data class NavigateToEdit(val idContact: String): UiEvent()
        data class NavigateToOverview(val idContact: String): UiEvent()
    }

    enum class FetchMode {
        FORCE,
        NORMAL
    }
}
