/*
 * Emits the album list once, as copies where an album is marked selected exactly when its name
 * equals selectedName.
 */
package app.repository

import app.content.AlbumMedia
import kotlinx.coroutines.flow.FlowCollector

class AlbumSelectionUpdater(
    private val selectedName: String,
    private val albums: List<AlbumMedia>
) {
    suspend operator fun invoke(collector: FlowCollector<List<AlbumMedia>>) {
        val updated = albums.map {
            // items is set again from the source album on each copy.
            it.copy(selected = it.name == selectedName).apply { items = it.items }
        }
        collector.emit(updated)
    }
}
