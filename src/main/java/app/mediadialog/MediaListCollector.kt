/*
 * Applies each emitted media list to the dialog, and a null emission changes nothing. A non-empty
 * list shows the playlist view and goes to the secondary adapter.
 */
package app.mediadialog

import android.view.View
import androidx.lifecycle.viewModelScope
import app.content.MediaFile
import com.syderex.lorrovia.ui.dialog.media.MediaDialog
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class MediaListCollector(private val dialog: MediaDialog) : FlowCollector<List<MediaFile>?> {
    override suspend fun emit(value: List<MediaFile>?) {
        value?.let {
            with(dialog) {
                binding.playlistView.run {
                    visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
                }
                if (it.isNotEmpty()) {
                    secondaryAdapter.submitList(it)
                } else {
                    // An empty list hides the playlist and is never submitted to the adapter, so
                    // the adapter keeps its previous items.
                    viewModel.viewModelScope.launch { MediaEmptyCheckCoroutine(viewModel)() }
                }
            }
        }
    }
}
