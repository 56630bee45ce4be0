/*
 * Lays the minute and second wheels side by side. Setting defaultDate moves both wheels, and any
 * wheel change rebuilds date and sends it to every listener.
 */
package com.syderex.lorrovia.widgets.wheel

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import datetime.DateHelper
import java.util.Calendar
import java.util.Date

/**
 * Minutes and seconds wheels side by side; the picked date is the default date with the wheels'
 * minute and second (written from its callers: TimePickerDialog, TimePickerDateListener,
 * TimePickerInitViews).
 */
class SingleDateAndTimePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    fun interface OnDateChangeListener {
        fun onDateChanged(date: Date)
    }

    val listeners: MutableList<OnDateChangeListener> = mutableListOf()

    /**
     * Its time zone is the one date is built in; setDateHelper swaps it without touching the
     * wheels.
     */
    private var helper = DateHelper()
    val dateHelper: DateHelper get() = helper

    val wheels: List<WheelPicker> = listOf(WheelMinutePicker(context), WheelSecondPicker(context))

    var defaultDate: Date = Date()
        set(value) {
            field = value
            wheels.forEach { it.setDefaultDate(value) }
        }

    /** The default date with the minute and second the wheels show. */
    val date: Date
        get() = Calendar.getInstance(helper.timeZone).apply {
            // Only minute and second come from the wheels: a default of 10:15:30 with wheels at 42
            // and 5 gives 10:42:05.
            time = defaultDate
            set(Calendar.MINUTE, wheels[0].value)
            set(Calendar.SECOND, wheels[1].value)
        }.time

    init {
        orientation = HORIZONTAL
        for (wheel in wheels) {
            // Zero width with weight 1 gives each wheel half the row.
            addView(wheel, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            wheel.setOnValueChangedListener { _, _, _ ->
                val picked = date
                listeners.forEach { it.onDateChanged(picked) }
            }
        }
    }

    fun setDateHelper(dateHelper: DateHelper) {
        helper = dateHelper
    }
}
