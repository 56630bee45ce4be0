/*
 * Moves the preview forward by one item. It finds the current pick in the latest media list,
 * stores the next index and item on the view model, then sends a preview action for that item's
 * uri.
 */
package app.mediadialog

import com.syderex.lorrovia.ui.dialog.media.MediaViewModel
import kotlinx.coroutines.flow.first

// Moves the preview to the item after the current one, if there is one.
class NextMediaCoroutine(private val viewModel: MediaViewModel) : suspend () -> Unit {
    override suspend operator fun invoke() {
        val items = viewModel.listMedia.first()
        if (items != null) {
            val currentIndex = items.indexOf(viewModel.pickerState)
            // If the pick is missing (-1) or already last, nothing changes; for example, index 2
            // of 5 moves to 3.
            if (currentIndex != -1 && currentIndex < items.size - 1) {
                val nextIndex = currentIndex + 1
                viewModel.position = nextIndex
                val nextUri = items[nextIndex].uri
                viewModel.pickerState = items[nextIndex]
                viewModel.actionChannel.send(
                    MediaViewModel.MediaAction.PreviewMediaUri(nextUri, viewModel.typeAvatar)
                )
            }
        }
    }
}
