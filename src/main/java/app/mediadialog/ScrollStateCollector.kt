/*
 * Reacts to the loading state. When it turns false, playback stops and the playlist grid scrolls
 * the view model's position to offset zero; when it turns true, any shown snackbar is dismissed.
 */
package app.mediadialog

import androidx.recyclerview.widget.GridLayoutManager
import com.syderex.lorrovia.ui.dialog.media.MediaDialog
import kotlinx.coroutines.flow.FlowCollector

class ScrollStateCollector(private val dialog: MediaDialog) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        with(dialog) {
            if (!value) {
                playerController?.setPlaying(false)
                (binding.playlistView.layoutManager as GridLayoutManager)
                    .scrollToPositionWithOffset(viewModel.position, 0)
            } else {
                snackbar?.dismiss()
            }
        }
    }
}
