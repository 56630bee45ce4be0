/*
 * Suspends while passing every listMedia emission to MediaListCollector.
 */
package app.mediadialog

import com.syderex.lorrovia.ui.dialog.media.MediaDialog

suspend fun observeMediaList(dialog: MediaDialog) {
    dialog.viewModel.listMedia.collect(MediaListCollector(dialog))
}
