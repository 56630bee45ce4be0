/*
 * Steps the media preview back by one item in the view model's list, then asks through
 * actionChannel for that item's URI to be previewed.
 */
package app.mediadialog

import com.syderex.lorrovia.ui.dialog.media.MediaViewModel
import kotlinx.coroutines.flow.first

// Moves the preview to the item before the current one, if there is one (the mirror of
// NextMediaCoroutine, missing from the tree).
class PreviousMediaCoroutine(private val viewModel: MediaViewModel) : suspend () -> Unit {
    override suspend operator fun invoke() {
        val items = viewModel.listMedia.first()
        if (items != null) {
            // indexOf matches by equals and gives -1 when the current item is not in the list.
            // That case and the first item (0) leave everything unchanged.
            val currentIndex = items.indexOf(viewModel.pickerState)
            if (currentIndex > 0) {
                val previousIndex = currentIndex - 1
                // For example, items [a, b, c] with c current give index 2, so position becomes 1,
                // b becomes current and b's uri is sent. Both fields change before the send.
                viewModel.position = previousIndex
                viewModel.pickerState = items[previousIndex]
                viewModel.actionChannel.send(
                    MediaViewModel.MediaAction.PreviewMediaUri(items[previousIndex].uri, viewModel.typeAvatar)
                )
            }
        }
    }
}
