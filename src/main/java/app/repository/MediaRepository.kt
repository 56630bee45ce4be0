package app.repository

import app.content.AlbumMedia
import kotlinx.coroutines.flow.flow

/**
 * The gallery behind the media picker; fetchGallery and getArrowState are its extensions.
 */
class MediaRepository {
    fun fetchMediaInAlbum(albumName: String, albums: List<AlbumMedia>) = flow { FetchMediaInAlbumCoroutine(albumName, albums)(this) }

    fun updateAlbumSelection(albumName: String, albums: List<AlbumMedia>) = flow { AlbumSelectionUpdater(albumName, albums)(this) }
}
