/*
 * Each call flips the view model's arrowVisible flag; only a flip to visible sends a
 * ScrollAlbumToPosition request, which the dialog's event collector turns into a scroll of the
 * track list.
 */
package app.mediadialog

import com.syderex.lorrovia.ui.dialog.media.MediaViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

// Toggles the album list and, when it opens, scrolls to the selected album.
class AlbumChangeCoroutine(private val viewModel: MediaViewModel) : suspend () -> Unit {
    override suspend operator fun invoke() {
        val albums = viewModel.albums.value
        // Nothing is toggled when there are no albums, or only one album with no items.
        if (albums.isEmpty() || (albums.size == 1 && albums[0].items.isEmpty())) return
        viewModel.arrowVisible.update { !it }
        if (!viewModel.arrowVisible.value) return

        val currentList = viewModel.listAlbum.first()
        // A null list and a list with no selected album both give -1, which falls back to position
        // 0.
        val selectedIndex = currentList?.indexOfFirst { it.selected } ?: -1
        viewModel.actionChannel.send(
            MediaViewModel.MediaAction.ScrollAlbumToPosition(
                if (selectedIndex >= 0) selectedIndex else 0
            )
        )
    }

}
