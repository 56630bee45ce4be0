/*
 * Streams one sound's state from the DAO into a producer scope: fresh local data goes out as
 * Success, otherwise DAO updates go out as CrackedState during the download, then as Success, or
 * as Error if the download throws.
 */
package app.repository

import app.content.PrankSound
import app.state.UiState
import app.util.isStale
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class GetSoundFromIdFlow(
    private val repository: FakeContactRepository,
    private val soundId: String,
    private val scope: ProducerScope<UiState<PrankSound?>>,
) {
    suspend fun load() {
        // 1. Ambil metadata di awal
        val localSound = repository.soundDao.getSoundById(soundId).first()
        // The download is skipped only when the stored sound is non-empty and isStale reports it
        // as current.
        if (localSound.sound.isNotEmpty() && !isStale(localSound.sound)){
            repository.soundDao.getSoundById(soundId).collect { localSound ->
                scope.send(UiState.Success(localSound))
            }
            return
        }
        // 2. Kirim state Loading
        val job = scope.launch {
            repository.soundDao.getSoundById(soundId).collect { updated ->
                scope.send(UiState.CrackedState(updated))
            }
        }

        try {
            // 3. Lakukan download
            repository.downloadSound(soundId, localSound)
            // Stops the CrackedState collector so it cannot send states alongside the Success
            // states that follow.
            job.cancel()
            repository.soundDao.getSoundById(soundId).collect { sound ->
                scope.send(UiState.Success(sound))
            }

        } catch (throwable: Throwable) {
            job.cancel()
            repository.soundDao.getSoundById(soundId).collect { sound ->
                scope.send(UiState.Error(sound, throwable))
            }

        }
    }
}
