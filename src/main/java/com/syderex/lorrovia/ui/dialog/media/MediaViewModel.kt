/*
 * Backs a media picker dialog that works in image (avatar) or video mode. Albums fetched from the
 * repository fill `albums`, and together with the chosen `albumName` they drive flows for the
 * album's media, the album list with its selection, and the arrow state. Picking an item sets
 * `pickerState` and `position`, and `loading` doubles as the preview's visibility. One-shot UI
 * events go out through `actionChannel`.
 */
package com.syderex.lorrovia.ui.dialog.media

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.syderex.lorrovia.R
import app.content.MediaFile
import app.content.VideoDetail
import app.events.sendToChannel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import app.repository.MediaRepository
import app.repository.fetchGallery
import app.repository.getArrowState
import app.content.AlbumMedia
import app.viewmodel.media.BaseMediaStoreViewModel

class MediaViewModel(
    private val repository: MediaRepository,
    application: Context,
    savedStateHandle: SavedStateHandle
) : BaseMediaStoreViewModel(application as Application) {

    sealed class MediaAction {
        object Back : MediaAction()
        object Refresh : MediaAction()
        object ConfirmSelection : MediaAction()
        object Close : MediaAction()
        object Cancel : MediaAction()
        object OpenPicker : MediaAction()
        data class SeekToPosition(val position: Long) : MediaAction()
        data class ScrollAlbumToPosition(val position: Int) : MediaAction()
        data class PreviewMediaUri(val uri: Uri, val typeAvatar: Boolean) : MediaAction()
        data class ReturnMediaUri(val uri: Uri, val typeAvatar: Boolean) : MediaAction()
    }

    /**
     * Index of `pickerState` within `listMedia`, or 0 when it is not found or the list is not
     * loaded yet.
     */
    var position = 0
    /**
     * The item shown in the preview; null until one is picked.
     */
    var pickerState: MediaFile? = null

    // Avatar (image) mode is the default when no argument is passed.
    val typeAvatar = savedStateHandle.get<Boolean>("type_avatar") != false
    /**
     * Also the initial value of `albumName`, so the first media query targets this album.
     */
    val defaultAlbum = getApplication<Application>().getString(
        if (typeAvatar) R.string.default_album_image else R.string.default_album_video
    )

    val albums = MutableStateFlow<List<AlbumMedia>>(emptyList())
    val albumName = MutableStateFlow(defaultAlbum)
    /**
     * flatMapLatest cancels the previous repository flow whenever the album name or album list
     * changes. Eagerly starts collecting as soon as the view model is built, and the value stays
     * null until the repository first emits.
     */
    val listMedia = combine(albumName, albums, ::Pair)
        .flatMapLatest { (albumName, albums) -> repository.fetchMediaInAlbum(albumName, albums) }.stateIn(viewModelScope, SharingStarted.Eagerly, null)
    val listAlbum = combine(albumName, albums, ::Pair)
        .flatMapLatest { (albumName, albums) -> repository.updateAlbumSelection(albumName, albums) }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val albumNameState: StateFlow<String> = albumName.asStateFlow()

    val arrowVisible = MutableStateFlow(false)
    val arrowState = arrowVisible.asStateFlow()

    // -1 until the repository reports the arrow state.
    val stateArrow = combine(albums, arrowState, ::Pair).flatMapLatest {
        (l1, l2) -> repository.getArrowState(l1, l2)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, -1)

    val loading = MutableStateFlow(false)
    val loadingState: StateFlow<Boolean> = loading.asStateFlow()

    val scrolling = MutableStateFlow(false)
    val scrollingState: StateFlow<Boolean> = scrolling.asStateFlow()

    val scrollPosition = MutableStateFlow(VideoDetail(0))
    val scrollPositionState: StateFlow<VideoDetail> = scrollPosition.asStateFlow()

    /**
     * A rendezvous channel, so `send` suspends until a collector takes the action. With
     * receiveAsFlow, each action reaches only one collector.
     */
    val actionChannel = Channel<MediaAction>()
    val actions = actionChannel.receiveAsFlow()

    override suspend fun loadData(forceRefresh: Boolean) {
        // collect suspends until the gallery flow completes, so the forceRefresh branch runs only
        // after that. Each emission replaces the whole album list.
        repository.fetchGallery(typeAvatar, getApplication<Application>()).collect { fetchedAlbums ->
            albums.update { fetchedAlbums }
        }
        if (forceRefresh) {
            arrowVisible.update { false }
            dismiss()
        }
    }

    /**
     * Opens the preview on the item (loading is the preview's visibility); null closes it.
     */
    fun selectMedia(item: MediaFile?, isPreview: Boolean) {
        pickerState = item
        if (item != null) {
            // indexOf gives -1 for an item missing from the list, and the clamp turns that into 0.
            // For example, -1 becomes 0 and 3 stays 3.
            position = listMedia.value?.indexOf(item)?.coerceAtLeast(0) ?: 0
        }
        loading.update { item != null && isPreview }
    }

    fun dismiss() {
        // Only video mode asks the UI to close; image mode just hides the preview.
        if (!typeAvatar) sendToChannel(actionChannel, MediaAction.Close)
        loading.update { false }
    }
}
