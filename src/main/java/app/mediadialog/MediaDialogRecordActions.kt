/*
 * Handles previous and next exactly as MediaDialogActions does, but has no openPicker override, so
 * that call keeps the MediaControls behaviour. Each navigation coroutine starts in the view
 * model's scope only while a picker state is present.
 */
package app.mediadialog

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.controls.MediaControls
import com.syderex.lorrovia.ui.dialog.media.MediaDialog
import kotlinx.coroutines.launch

class MediaDialogRecordActions(val dialog: MediaDialog, context: Context) : MediaControls(context) {
    override fun previous() {
        with(dialog.viewModel) {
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
