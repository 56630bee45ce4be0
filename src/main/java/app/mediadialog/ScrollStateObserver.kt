/*
 * Suspends while passing every loadingState emission to ScrollStateCollector.
 */
package app.mediadialog

import com.syderex.lorrovia.ui.dialog.media.MediaDialog

suspend fun observeScrollState(dialog: MediaDialog) {
    dialog.viewModel.loadingState.collect(ScrollStateCollector(dialog))
}
