package app.repository

import app.content.PrankSound
import assetpack.PermissionChecker
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import state.UiState

class GetSoundFromIdFlow(
    private val repository: PlaySoundRepository,
    private val soundId: String,
    private val scope: ProducerScope<UiState<PrankSound?>>,
) {
    suspend fun load() {
        // 1. Ambil metadata di awal
        val localSound = repository.soundDao.getById(soundId).first()
        // A stored, non-remote sound needs no download, so its database updates are sent straight
        // as Success.
        if (localSound.sound.isNotEmpty() && !PermissionChecker.isRemote(localSound.sound)){
            repository.soundDao.getById(soundId).collect { localSound ->
                scope.send(UiState.Success(localSound))
            }
            // Reached only once that collection ends.
            return
        }
        // 2. Kirim state Loading
        val job = scope.launch {
            repository.soundDao.getById(soundId).collect { updated ->
                scope.send(UiState.CrackedState(updated))
            }
        }

        try {
            // 3. Lakukan download
            repository.downloadSound(soundId, localSound)
            // Cancelled first so that no CrackedState follows the Success updates.
            job.cancel()
            repository.soundDao.getById(soundId).collect { sound ->
                scope.send(UiState.Success(sound))
            }

        } catch (throwable: Throwable) {
            // A failed download still streams the stored record, paired with the error.
            job.cancel()
            repository.soundDao.getById(soundId).collect { sound ->
                scope.send(UiState.Error(sound, throwable))
            }

        }
    }
}
