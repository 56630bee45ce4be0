/*
 * Suspends while passing every listAlbum emission to NoMediaCollector.
 */
package app.mediadialog

import com.syderex.lorrovia.ui.dialog.media.MediaDialog

suspend fun observeNoMedia(dialog: MediaDialog) {
    dialog.viewModel.listAlbum.collect(NoMediaCollector(dialog))
}
