/*
 * Reacts to the time picker view model's actions. Stop goes through runAtDestination for this
 * dialog. Start sends the picked minutes and seconds as a fragment result.
 */
package app.ui.timepicker

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult

import app.ui.base.BaseBindingDialogFragment

import com.syderex.lorrovia.R
import com.syderex.lorrovia.ui.dialog.time_picker.TimePickerDialog
import com.syderex.lorrovia.ui.dialog.time_picker.TimePickerViewModel

import java.util.Calendar

suspend fun TimePickerDialog.handleAction(action: TimePickerViewModel.Action) {
    when (action) {
        TimePickerViewModel.Action.Stop -> BaseBindingDialogFragment.runAtDestination(this, R.id.timePickerDialog)
        TimePickerViewModel.Action.Start -> {
            val c = Calendar.getInstance().apply {
                time = binding.pickerView.date
            }
            // Hours are dropped, so the result runs from 0 to 3599.
            val minute = c[Calendar.MINUTE]
            val second = c[Calendar.SECOND]
            runIfCurrentDestination(R.id.timePickerDialog) {
                setFragmentResult(
                    "time_request",
                    bundleOf("time_result" to minute * 60 + second),
                )
            }
        }
    }
}
