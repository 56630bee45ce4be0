/*
 * Emits the items of the first album whose name equals albumName, or an empty list when no album
 * matches.
 */
package app.repository

import app.content.AlbumMedia
import app.content.MediaFile
import kotlinx.coroutines.flow.FlowCollector

class FetchMediaInAlbumCoroutine(
    private val albumName: String,
    private val albumItems: List<AlbumMedia>
) {
    suspend operator fun invoke(collector: FlowCollector<List<MediaFile>>) {
        val items = albumItems.find { it.name == albumName }?.items ?: emptyList()
        // Emit directly
        collector.emit(items)
    }
}
