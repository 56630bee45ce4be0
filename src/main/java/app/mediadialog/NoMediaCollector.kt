/*
 * Shows the controls layout for an empty album list and hides it otherwise, then gives the list to
 * the primary adapter; a null emission changes nothing. For example, one album with zero items
 * shows the layout, but two empty albums hide it.
 */
package app.mediadialog

import android.view.View
import app.content.AlbumMedia
import com.syderex.lorrovia.ui.dialog.media.MediaDialog
import kotlinx.coroutines.flow.FlowCollector

class NoMediaCollector(private val dialog: MediaDialog) : FlowCollector<List<AlbumMedia>?> {
    override suspend fun emit(value: List<AlbumMedia>?) {
        value?.let {
            with(dialog) {
                // Empty state: no albums at all, or a single album without items
                binding.controlsLayout.visibility =
                    if (it.isEmpty() || it.size == 1 && it[0].items.isEmpty()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                primaryAdapter.submitList(it)
            }
        }
    }
}
