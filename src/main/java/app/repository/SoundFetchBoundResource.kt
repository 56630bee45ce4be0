/*
 * Streams UI states for one sound category from the local database, refreshing it from the network
 * when needed. Unforced requests whose first stored icon isn't stale per isStale get Success only.
 * Otherwise stored data goes out as CrackedState while the server response is decoded, parsed and
 * stored, then as Success, or as Error on HTTP and IO failures.
 */
package app.repository

import app.content.CategoryWithSounds
import app.content.PrankSound
import app.state.UiState
import app.util.decodeResponse
import app.util.isStale
import com.google.gson.Gson
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import retrofit2.HttpException
import java.io.IOException
import java.util.Locale

suspend inline fun ProducerScope<UiState<CategoryWithSounds>>.fetchSoundBoundResource(
    repo: SoundViewModel,
    soundId: String,
    forceRefresh: Boolean,
    filter: String,
    crossinline onFetched: () -> Unit,
    crossinline onError: (Throwable) -> Unit
) {
    // Builds a fresh local query each time; an ad placeholder goes before every fifth sound
    val localFlow = {
        repo.categoryDao.getCategoryWithSounds(soundId).map { it ?: CategoryWithSounds() }.flatMapLatest {
            flow {
                val finalSounds = mutableListOf<PrankSound>()
                for (i in it.sounds.indices) {
                    // With 12 sounds, placeholders land before indices 5 and 10, giving 14 items.
                    if (i != 0 && i % 5 == 0) {
                        finalSounds.add(PrankSound("ads_prank_effect"))
                    }
                    finalSounds.add(it.sounds[i])
                }
                it.sounds = finalSounds
                emit(it)
            }
        }
    }

    // One snapshot decides whether the cache can answer without a network call.
    val initial = localFlow().first()
    if (!forceRefresh && initial.sounds.isNotEmpty() && !isStale(initial.sounds[0].icon)) {
        localFlow().collect { send(UiState.Success(it)) }
        return
    }

    // Runs alongside the request so stored rows show while it is in flight.
    val networkJob = launch { localFlow().collect { send(UiState.CrackedState(it)) } }

    try {
        val uuid = repo.manager.uuidFlow.first()
        val country = Locale.getDefault().country.lowercase()
        val encrypted = repo.soundService.fetchSounds(uuid, country, filter).data
        val decrypted = encrypted?.let { decodeResponse(repo.context, it) }
        val sounds = mutableListOf<PrankSound>()

        decrypted?.let {
            try {
                // Keeps text through the first closing bracket; any parse failure leaves the list
                // empty.
                val json = it.substring(0, decrypted.indexOf("]") + 1)
                val parsed = Gson().fromJson(json, Array<PrankSound>::class.java)
                sounds.addAll(parsed.map { s -> s.copy(selected = false) })
            } catch (_: Exception) {}
        }

        // An empty result keeps the stored rows instead of wiping them.
        if (sounds.isNotEmpty()) {
            repo.soundDao.replaceAll(sounds)
        }

        onFetched()

        // Cancelled first so CrackedState sends stop before Success sends begin.
        networkJob.cancel()
        localFlow().collect { send(UiState.Success(it)) }

    } catch (e: Throwable) {
        // Other throwables, including cancellation, propagate unchanged.
        if (e is HttpException || e is IOException) {
            onError(e)
            networkJob.cancel()
            localFlow().collect { send(UiState.Error(it, e)) }
        } else {
            throw e
        }
    }
}
