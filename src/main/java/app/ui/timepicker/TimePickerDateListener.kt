/*
 * Keeps the time picker dialog's isPicking flag in step with the wheel as the picked date changes.
 */
package app.ui.timepicker

import com.syderex.lorrovia.ui.dialog.time_picker.TimePickerDialog
import com.syderex.lorrovia.widgets.wheel.SingleDateAndTimePicker

import java.util.Calendar
import java.util.Date

import kotlinx.coroutines.flow.update

class TimePickerDateListener(private val dialog: TimePickerDialog) : SingleDateAndTimePicker.OnDateChangeListener {
    override fun onDateChanged(date: Date) {
        val c = Calendar.getInstance().apply {
            time = date
        }
        // Only minute and second are read, so hours are ignored: 1:00:00 counts as zero.
        val minute = c[Calendar.MINUTE]
        val second = c[Calendar.SECOND]
        with(dialog.viewModel) {
            // True when the picked duration is not zero.
            isPicking.update { minute != 0 || minute == 0 && second != 0 }
        }
    }
}
