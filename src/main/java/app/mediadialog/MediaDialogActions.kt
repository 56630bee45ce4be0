/*
 * Routes media control callbacks to the dialog's view model. Opening the picker sends an
 * OpenPicker action into the view model's action channel. Previous and next each launch a
 * navigation coroutine in the view model's scope.
 */
package app.mediadialog

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.controls.MediaControls
import app.events.sendToChannel
import com.syderex.lorrovia.ui.dialog.media.MediaDialog
import com.syderex.lorrovia.ui.dialog.media.MediaViewModel
import kotlinx.coroutines.launch

class MediaDialogActions(val dialog: MediaDialog, context: Context) : MediaControls(context) {
    override fun openPicker() {
        with(dialog.viewModel) {
            sendToChannel(actionChannel, MediaViewModel.MediaAction.OpenPicker)
        }
    }

    override fun previous() {
        with(dialog.viewModel) {
            // With no picker state, previous does nothing, and next behaves the same way.
            if (pickerState != null) {
                viewModelScope.launch { PreviousMediaCoroutine(this@with)() }
            }
        }
    }

    override fun next() {
        with(dialog.viewModel) {
            if (pickerState != null) {
                viewModelScope.launch { NextMediaCoroutine(this@with)() }
            }
        }
    }
}
