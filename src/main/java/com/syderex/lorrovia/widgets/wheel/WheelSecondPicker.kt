/*
 * Maps a date to its second, read in the device's default time zone, and moves the wheel to that
 * value.
 */
package com.syderex.lorrovia.widgets.wheel

import android.content.Context
import android.util.AttributeSet
import java.util.Calendar
import java.util.Date

/**
 * The seconds wheel of SingleDateAndTimePicker.
 */
class WheelSecondPicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WheelPicker(context, attrs) {

    override fun setDefaultDate(date: Date) {
        value = Calendar.getInstance().apply { time = date }[Calendar.SECOND]
    }
}
