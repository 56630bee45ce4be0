/*
 * Emits a copy of the sound list in which only sounds whose id equals the selected state's sound
 * id are marked selected; when the state itself is null, nothing is emitted.
 */
package app.repository

import app.content.PrankSound
import app.state.UiState
import kotlinx.coroutines.flow.flow

class SelectedSoundListCollector(private val selected: UiState<PrankSound?>?,
                                 private val sounds: List<PrankSound>
    ) {
    operator fun invoke() = flow {
        if (selected != null) {
            val outSubselection = sounds.map { subselection -> subselection.copy(selected = subselection.id == selected.data?.id) }
            emit(outSubselection)
        }
    }
}
