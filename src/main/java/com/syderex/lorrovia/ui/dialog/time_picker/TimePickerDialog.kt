/*
 * Shows a time picker whose starting position comes from a seconds count in the arguments, and
 * shares a view model with the picker listener. Back presses and other actions go through the view
 * model's channel and come back to this dialog. The dialog collects them while started and passes
 * each one to handleAction.
 */
package com.syderex.lorrovia.ui.dialog.time_picker

import androidx.fragment.app.viewModels
import com.syderex.lorrovia.R
import app.binding.TimePickerBindingBase
import datetime.DateHelper
import app.events.collectWhenStarted
import app.events.sendToChannel
import app.ui.base.BaseBindingDialogFragment
import kotlinx.coroutines.flow.update
import app.ui.timepicker.TimePickerDateListener
import app.ui.timepicker.handleAction
import java.util.Calendar
import java.util.Date

class TimePickerDialog : BaseBindingDialogFragment<TimePickerBindingBase>() {

    companion object {

        const val DEFAULT_VALUE: Int = 0
    }
    val viewModel: TimePickerViewModel by viewModels<TimePickerViewModel>()

    private val dateHelper = DateHelper()

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the listener added in onViewReady, so the picker no longer calls back into this
        // dialog once its view is gone.
        binding.pickerView.listeners.remove(pickerListener)
    }

    override fun getLayoutId() = R.layout.dialog_time_picker

    override fun handleBack() {
        // Back sends Stop to the channel, and the collector set up in onViewReady passes it to
        // handleAction.
        viewModel.sendToChannel(viewModel.events, TimePickerViewModel.Action.Stop)
    }

    override fun onViewReady() {
        val dateTimePicker = binding.pickerView

        binding.setViewModel(viewModel)

        // A missing bundle or key gives 0, which takes the reset branch.
        val time = arguments?.getInt("time_bundle") ?: 0

        dateTimePicker.setDateHelper(dateHelper)
        dateTimePicker.listeners.add(pickerListener)
        if (time > 0) {
            val calendar = Calendar.getInstance()
            calendar.timeZone = dateHelper.timeZone
            calendar.time = Date()
            // The count is split into minutes and seconds, so 125 gives minute 2 and second 5. A
            // value over 3599 gives a minute above 59, which the default lenient calendar carries
            // into the hour.
            calendar.set(Calendar.MINUTE, time / 60)
            calendar.set(Calendar.SECOND, time % 60)

            binding.pickerView.defaultDate = calendar.time
            // For 125 the minute is 2, so picking is true. For 3600 the time rolls to the next
            // hour with both fields zero, so picking stays false.
            val picking = calendar[Calendar.MINUTE] != 0 || calendar[Calendar.MINUTE] == 0 && calendar[Calendar.SECOND] != 0
            viewModel.isPicking.update { picking }
        } else {
            // Reset the picker to the current time with minutes and seconds at zero
            val picker = binding.pickerView
            val calendar = Calendar.getInstance()
            calendar.timeZone = picker.dateHelper.timeZone
            calendar.time = Date()
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            picker.defaultDate = calendar.time
            // Only this branch pushes the default date into each wheel.
            for (wheel in picker.wheels) {
                wheel.setDefaultDate(picker.defaultDate)
            }
        }
        collectWhenStarted(viewModel.eventFlow) { handleAction(it) }
    }

    /**
     * This is set when the dialog is constructed, before onViewReady adds it.
     */
    private val pickerListener = TimePickerDateListener(this)
}
