/*
 * Streams the stored effect list, with ad placeholders inserted, into the producer as UI states.
 * When refresh is not forced and the first stored effect is not stale, it only relays the store.
 * Otherwise it shows the store as CrackedState while it fetches, decodes and replaces the stored
 * effects. It then relays Success, or Error with the stored data if the request fails with an HTTP
 * or IO error.
 */
package app.repository

import app.content.SolraLin
import app.state.UiState
import app.util.decodeResponse
import app.util.isStale
import com.google.gson.Gson
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch
import retrofit2.HttpException

suspend fun ProducerScope<UiState<List<SolraLin>>>.fetchEffect(
    source: PlaySoundRepositoryFactory,
    forceRefresh: Boolean,
    fetchBlock: () -> Unit,
    onError: (Throwable) -> Unit
) {
    // Takes one snapshot of the stored list. Index 0 of the insertAds output is never a
    // placeholder, so the staleness check below reads a real effect.
    val cachedLocalData = source.soundDao
        .getAll()
        .flatMapLatest {
            insertAds(it)
        }
        .first()
    if (!forceRefresh) {
        if (cachedLocalData.isNotEmpty()) {
            //check first items is valid
            if (!isStale(cachedLocalData[0].source)) {
                // With a fresh cache, the store is relayed as Success for as long as the flow
                // emits, and no network request is made.
                source.soundDao
                    .getAll()
                    .flatMapLatest {
                        insertAds(it)
                    }
                    .collect {
                        send(
                            UiState.Success(it)
                        )
                    }
                return
            }
        }
    }
    // Runs alongside the request so the stored list shows as CrackedState while loading. It is
    // cancelled before the final collection so only one collector sends.
    val fetchJob = launch {
        source.soundDao
            .getAll()
            .flatMapLatest {
                insertAds(it)
            }
            .collect {
                send(UiState.CrackedState(it))
            }
    }
    try {
        val userId = source.manager.uuidFlow.first()
        // The default locale's country, lowercased; for example, US becomes us.
        val countryCode = Locale.getDefault().country.lowercase()
        val requestEffects = source.soundService.fetchEffects(userId, countryCode)
        val data = requestEffects.data?.let {
            decodeResponse(
                source.context,
                it
            )
        }
        val listEffect = ArrayList<SolraLin>()
        try {
            // Only the text up to and including the first closing bracket is parsed as an array of
            // effects.
            data?.let {
                Gson().let { gson ->
                    val cs = it.substring(0, it.indexOf("]") + 1)
                    listEffect.addAll(gson.fromJson(cs, Array<SolraLin>::class.java).toList())
                }
            }
        } catch (ignore: Exception) {
            // unparsable data leaves the stored effects unchanged
        }
        // An empty parse keeps the existing stored effects instead of clearing them.
        if (listEffect.isNotEmpty()) {
            source.soundDao.replaceAll(listEffect)
        }
        fetchBlock.invoke()

        fetchJob.cancel()


        source.soundDao
            .getAll()
            .flatMapLatest {
                insertAds(it)
            }
            .collect {
                send(UiState.Success(it))
            }
    } catch (throwable: Throwable) {
        // Only HTTP and IO failures are reported. Any other throwable, cancellation included,
        // propagates.
        if (throwable !is HttpException && throwable !is IOException) throw throwable

        onError(
            throwable
        )
        fetchJob.cancel()

        // After a failure the stored list is still emitted, wrapped in Error together with the
        // throwable.
        source.soundDao
            .getAll()
            .flatMapLatest {
                insertAds(it)
            }
            .collect {
                send(
                    UiState.Error(
                        data = it,
                        error = throwable
                    )
                )
            }
    }
}
