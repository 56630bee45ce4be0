/*
 * The init block fixes every wheel at 0 to 59, which fits both minutes and seconds; subclasses
 * only map a date to a value.
 */
package com.syderex.lorrovia.widgets.wheel

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker
import java.util.Date

/**
 * One wheel of SingleDateAndTimePicker: a 0–59 number wheel that shows one field of a date.
 */
abstract class WheelPicker(context: Context, attrs: AttributeSet?) : NumberPicker(context, attrs) {

    init {
        minValue = 0
        maxValue = 59
    }

    abstract fun setDefaultDate(date: Date)
}
