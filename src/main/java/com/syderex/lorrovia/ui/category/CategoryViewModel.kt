/*
 * Holds the category screen's state as a StateFlow driven by fetch requests, plus a channel of
 * one-off events for the fragment. Each FetchMode received starts a new CategoryNetworkBoundFetch
 * and cancels the previous one, with FORCE passed as its force flag. HTTP errors from the fetch
 * are sent to events as ShowMessage with the exception's message. The state is shared eagerly in
 * viewModelScope starting from null, so it is already collecting requests before the first one is
 * sent.
 */
package com.syderex.lorrovia.ui.category

import androidx.lifecycle.viewModelScope
import app.content.CategorySound
import app.events.sendToChannel
import app.repository.CategoryNetworkBoundFetch
import app.repository.CategoryRepository
import app.viewmodel.media.BaseViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import retrofit2.HttpException

class CategoryViewModel constructor(
    private val repository: CategoryRepository,
) : BaseViewModel() {

    /**
     * The channel is unbuffered, so a sender suspends until eventFlow's collector takes the event.
     */
    val events = Channel<CategoryEvent>()
    /**
     * receiveAsFlow hands each event to a single collector, so every event is consumed once.
     */
    val eventFlow = events.receiveAsFlow()

    /**
     * uiState consumes this channel, and a new request arriving mid-fetch restarts the fetch.
     */
    val fetchRequests = Channel<FetchMode>()

    /**
     * FORCE sets the fetch's force flag to true, and NORMAL leaves it false.
     */
    enum class FetchMode { FORCE, NORMAL }

    /**
     * Of these events, this class sends only ShowMessage, and the fragment sends PreviewCategory.
     */
    sealed class CategoryEvent {
        data class ShowMessage(val message: String) : CategoryEvent()
        object CategoryEventDismiss : CategoryEvent()
        data class PreviewCategory(val category: CategorySound) : CategoryEvent()
        object CategoryEventLoading : CategoryEvent()
    }

    // Each fetch request restarts the category fetch; network errors are reported as messages.
    val uiState = fetchRequests.receiveAsFlow()
        .transformLatest { mode ->
            emitAll(
                CategoryNetworkBoundFetch(
                    repository = repository,
                    force = mode == FetchMode.FORCE,
                    onMessage = {
                        when (it) {
                            is HttpException -> sendToChannel(events, CategoryEvent.ShowMessage(it.message()))
                        }
                    },
                    onFetchSuccess = {},
                )
            )
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, initialValue = null)
}
