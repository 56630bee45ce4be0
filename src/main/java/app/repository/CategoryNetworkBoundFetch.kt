/*
 * Turns a category request into a stream of UiState values. Stored rows are reused when the
 * request is not forced, rows exist and isStale rejects the first row's icon; otherwise the
 * categories are fetched from the network. During the fetch, a launched job sends stored rows as
 * CrackedState; the response is decoded, parsed with Gson and written through the DAO, then that
 * job is cancelled and stored rows are sent as Success. HTTP and I/O failures go to onMessage and
 * stored rows are sent as Error with the cause; other throwables propagate.
 */
package app.repository

import app.content.CategorySound
import app.state.UiState
import app.util.decodeResponse
import app.util.isStale
import com.google.gson.Gson
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import retrofit2.HttpException
import java.io.IOException
import java.util.Locale

// Stored categories, with an ad entry after every five items
private fun CategoryRepository.localCategories(): Flow<List<CategorySound>> =
    dao.getAll().flatMapLatest { categories ->
        flow<List<CategorySound>> { CategoryAdInserter(categories)(this) }
    }

/**
 * Collecting it runs one fetch: stored rows while it runs, then Success (or Error with the stored
 * rows).
 */
class CategoryNetworkBoundFetch(
    private val onFetchSuccess: () -> Unit,
    private val repository: CategoryRepository,
    private val force: Boolean,
    private val onMessage: (Throwable) -> Unit
) : Flow<UiState<List<CategorySound>>> {
    /**
     * Each collection builds a new channelFlow, so every collector runs its own check and fetch;
     * the channel lets the launched local job and the main path send concurrently.
     */
    override suspend fun collect(collector: FlowCollector<UiState<List<CategorySound>>>) =
        channelFlow { invoke(this) }.collect(collector)

    /**
     * Sends every stored-row list as CrackedState while the request is in flight.
     */
    class CategoryLocalFlowCollector(
        private val scope: ProducerScope<UiState<List<CategorySound>>>,
        private val repository: CategoryRepository
    ) {
        suspend operator fun invoke() {
            repository.localCategories().collect(CategoryLocalEmitter(scope))
        }

        class CategoryLocalEmitter(
            private val scope: ProducerScope<UiState<List<CategorySound>>>
        ) : FlowCollector<List<CategorySound>> {
            override suspend fun emit(value: List<CategorySound>) {
                scope.send(UiState.CrackedState(value))
            }
        }
    }

    /**
     * Used on the cached path.
     */
    class CategoryResultCollector(
        private val scope: ProducerScope<UiState<List<CategorySound>>>
    ) : FlowCollector<List<CategorySound>> {
        override suspend fun emit(value: List<CategorySound>) {
            scope.send(UiState.Success(value))
        }
    }

    /**
     * Pairs each stored-row list with the captured HTTP or I/O error.
     */
    class CategoryErrorCollector(
        private val scope: ProducerScope<UiState<List<CategorySound>>>,
        private val error: Throwable
    ) : FlowCollector<List<CategorySound>> {
        override suspend fun emit(value: List<CategorySound>) {
            scope.send(UiState.Error(value, error))
        }
    }

    /**
     * Used after a fetch; it sends the same Success state as CategoryResultCollector.
     */
    class CategorySuccessCollector(
        private val scope: ProducerScope<UiState<List<CategorySound>>>
    ) : FlowCollector<List<CategorySound>> {
        override suspend fun emit(value: List<CategorySound>) {
            scope.send(UiState.Success(value))
        }
    }

    suspend operator fun invoke(scope: ProducerScope<UiState<List<CategorySound>>>) {
        val localData = repository.localCategories().first()
        // localData[0] is always a real category, because ad entries are never inserted at index
        // 0.
        val shouldUseCached = !force && localData.isNotEmpty() && !isStale(localData[0].icon)
        
        if (shouldUseCached) {
            repository.localCategories().collect(CategoryResultCollector(scope))
        } else {
            // Runs in the producer scope so stored rows keep reaching the collector during the
            // request; it is cancelled before the final emissions.
            val localFlowJob = scope.launch {
                CategoryLocalFlowCollector(scope, repository).invoke()
            }

            try {
                val uuid = repository.manager.uuidFlow.first()
                // The default locale's country code, lowercased, is sent as lang.
                val lang = Locale.getDefault().country.lowercase()
                val response = repository.soundService.fetchCategories(uuid, lang)
                val encryptedData = response.data
                val jsonString = encryptedData?.let {
                    decodeResponse(repository.context, it)
                }

                val categories = mutableListOf<CategorySound>()
                if (jsonString != null) {
                    try {
                        val gson = Gson()
                        // Drops any text after the last ']' so only the array reaches Gson.
                        val arrayEndIndex = jsonString.lastIndexOf("]")
                        val validJson = jsonString.substring(0, arrayEndIndex + 1)
                        val dtoArray = gson.fromJson(validJson, Array<CategorySound>::class.java)
                        // Entries with a null or empty id are discarded; a parse exception leaves
                        // categories empty, because addAll runs only after filtering.
                        categories.addAll(dtoArray.filter { !it.id.isNullOrEmpty() })
                    } catch (e: Exception) {
                        // ignore
                    }
                }
                
                // An empty or unparseable response keeps the stored rows instead of replacing
                // them.
                if (categories.isNotEmpty()) {
                    repository.dao.replaceAll(categories)
                }
                
                // Called even when nothing was parsed or stored.
                onFetchSuccess()
                
                // Stops the CrackedState emissions before Success starts.
                localFlowJob.cancel()
                
                repository.localCategories().collect(CategorySuccessCollector(scope))
                
            } catch (e: Throwable) {
                // Only HTTP and I/O failures become an Error state; cancellation and every other
                // throwable are rethrown.
                if (e is HttpException || e is IOException) {
                    onMessage(e)
                    localFlowJob.cancel()
                    repository.localCategories().collect(CategoryErrorCollector(scope, e))
                } else {
                    throw e
                }
            }
        }
    }
}
