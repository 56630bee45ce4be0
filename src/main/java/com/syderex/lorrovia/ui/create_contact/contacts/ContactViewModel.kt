/*
 * Holds the contact screen's state: a contact list from the dao's getNotFamous flow, a
 * famous-contact list fetched through the repository on refresh requests, a refreshing flag and a
 * channel of view events. Both lists are turned into StateFlows started eagerly in viewModelScope
 * with null as the initial value, so collectors see null until the first emission. Each refresh
 * goes through refreshRequests into contactListState.
 */
package com.syderex.lorrovia.ui.create_contact.contacts

import androidx.lifecycle.viewModelScope
import app.events.sendToChannel
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.repository.SoundRepositoryBase
import retrofit2.HttpException
import app.state.UiState
import app.viewmodel.media.BaseViewModel

@OptIn(ExperimentalCoroutinesApi::class)
class ContactViewModel(
    val repository: SoundRepositoryBase,
) : BaseViewModel() {

    /**
     * Starts true; TabSwitchCollector maps this flag to the pager page.
     */
    @JvmField val refreshing = MutableStateFlow(true)
    @JvmField val refreshingState = refreshing.asStateFlow()

    /**
     * This is a rendezvous channel, so send suspends until contactListState's eager collector
     * takes the value, which is why onManualRefresh sends from a launched coroutine.
     */
    val refreshRequests = Channel<RefreshMode>()
    enum class RefreshMode { FORCE, NORMAL }

    val contacts = repository.dao.getNotFamous()
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Each received mode starts a new fetch, with FORCE setting isForcedLoad, and flatMapLatest
     * cancels a previous fetch flow that is still running.
     */
    val contactListState = refreshRequests.receiveAsFlow().flatMapLatest {
        repository.fetchFamousContacts(
            onFetchSuccess = OnFetchSuccess,
            isForcedLoad = it == RefreshMode.FORCE,
            errorCallback = FetchErrorHandler(this)
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    fun onManualRefresh() {
        // No refresh is requested while the current state is UiState.CrackedState.
        if (contactListState.value is UiState.CrackedState) return
        viewModelScope.launch {
            refreshRequests.send(RefreshMode.FORCE)
        }
    }

    private object OnFetchSuccess : () -> Unit {
        override fun invoke() {}
    }

    private class FetchErrorHandler(
        private val model: ContactViewModel,
    ) : (Throwable) -> Unit {
        /**
         * Only an HttpException becomes a ShowMessage event, carrying its HTTP status message;
         * every other error is ignored here.
         */
        override fun invoke(error: Throwable) {
            if (error is HttpException) {
                model.sendToChannel(model.events, ViewEvent.ShowMessage(error.message()))
            }
        }
    }

    @JvmField val events = Channel<ViewEvent>()
    val eventFlow = events.receiveAsFlow()
    /**
     * Read when BooleanResultHandler and OverviewNavigator build NavigateToOverview events; it
     * stays empty until something assigns it.
     */
    var currentContactId: String = ""

    sealed class ViewEvent {
        object Idle : ViewEvent()
        object Back : ViewEvent()
        data class NavigateToEdit(val idContact: String) : ViewEvent()
        data class NavigateToOverview(val idContact: String) : ViewEvent()
        data class ShowMessage(val message: String) : ViewEvent()
    }
}
