package app.repository

import app.content.AlbumMedia
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

// Emits -1 when there is nothing to browse, otherwise 1 or 0 for the arrow state.
fun MediaRepository.getArrowState(source: List<AlbumMedia>, arrowState: Boolean): Flow<Int> = flow {
    // A single album with no items counts as empty. The isEmpty check keeps source[0] from being
    // reached on an empty list.
    if ((source.isEmpty()) || (source.size == 1 && source[0].items.isEmpty())) {
        emit(-1)
    } else {
        if(arrowState) emit(1) else emit(0)
    }
}
