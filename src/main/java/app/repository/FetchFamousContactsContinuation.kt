package app.repository

import app.content.FakeContact
import app.state.UiState
import app.util.decodeResponse
import app.util.isStale
import com.google.gson.Gson
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import retrofit2.HttpException
import java.io.IOException
import java.util.Locale

/**
 * Loads the famous contacts. If the cache can be used, its contents are emitted as success.
 * Otherwise the cache is emitted as loading while fresh data is fetched from the API and
 * stored, and the cache is then emitted as success. Network and I/O errors are reported and
 * emitted together with the cached data; any other error is rethrown.
 */
class FetchFamousContactsContinuation(
    private val onFetch: () -> Unit,
    private val source: SoundRepositoryBase,
    private val forceRefresh: Boolean,
    private val onError: (Throwable) -> Unit
) {
    suspend fun ProducerScope<UiState<List<FakeContact>>>.fetch() {
        val cached = source.dao.getFamous().first()
        // The cache is used only when no refresh is forced, it holds rows, and the first row's
        // avatar is not stale. That one row decides for the whole list.
        if (!forceRefresh && cached.isNotEmpty() && !isStale(cached[0].avatar)) {
            // The return runs only after this collection ends.
            source.dao.getFamous().collect { send(UiState.Success(it)) }
            return
        }
        // This runs alongside the fetch and emits cached rows as the loading state until it is
        // cancelled.
        val dbJob = launch { source.dao.getFamous().collect { data -> send(UiState.CrackedState(data)) } }
        try {
            val uuid = source.manager.uuidFlow.first()
            val lang = Locale.getDefault().country.lowercase()
            val res = source.apiService.fetchFamous(uuid, lang)
            // A missing body or a failed parse both yield an empty list.
            val fresh = res.data?.let { d -> decodeResponse(source.context, d) }?.let { json ->
                try {
                    // Drops anything after the closing bracket before parsing
                    Gson().fromJson(json.substring(0, json.indexOf("]") + 1), Array<FakeContact>::class.java).map { cat ->
                        cat.copy(source = "")
                    }
                } catch (e: Exception) {
                    emptyList()
                }
            } ?: emptyList()
            // An empty result keeps the existing cache. Fetched rows are marked famous before
            // replacing it.
            if (fresh.isNotEmpty()) source.dao.replaceAll(fresh.map { cat -> cat.copy(isFamous = true) })
            onFetch()
            dbJob.cancel()
            // Emits the cache after the refresh
            source.dao.getFamous().collect { contacts -> send(UiState.Success(contacts)) }
        } catch (e: Throwable) {
            // Only network and I/O failures become an Error state with the cached rows. Anything
            // else is rethrown, including cancellation.
            if (e is HttpException || e is IOException) {
                onError(e)
                dbJob.cancel()
                source.dao.getFamous().collect { cr -> send(UiState.Error(cr, e)) }
            } else throw e
        }
    }
}
