/*
 * Emits copies of the given sounds that keep index, name and source, with selected true only for
 * items whose index equals id.
 */
package app.repository

import app.content.HairSound
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun ToolAssetsRepository.getSoundList(id: Int, apply: List<HairSound>): Flow<List<HairSound>> = flow {
        emit(
        apply.map { userState ->
            HairSound(userState.index, userState.name, userState.source, id == userState.index)
        }
            )
}
