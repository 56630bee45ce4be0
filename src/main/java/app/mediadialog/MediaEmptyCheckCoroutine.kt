package app.mediadialog

import com.syderex.lorrovia.ui.dialog.media.MediaViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

// Resets the album name to the default one unless it already is the default and there is no media.
class MediaEmptyCheckCoroutine(private val viewModel: MediaViewModel) : suspend () -> Unit {
    override suspend operator fun invoke() {
        // first() reads one value, suspending until the flow emits.
        val currentItems = viewModel.listAlbum.first()
        // Empty means null, no entries, or one entry with no items.
        val isEmpty = currentItems.isNullOrEmpty() || (currentItems.size == 1 && currentItems[0].items.isEmpty())
        
        // Also reassigns the default when it is already set but media exist.
        if (viewModel.albumName.value != viewModel.defaultAlbum || !isEmpty) {
            viewModel.albumName.update { viewModel.defaultAlbum }
        }
    }
}
