/*
 * Forwards a switch's checked changes to a Callback, passing only the new checked value.
 */
package app.listener

import android.widget.CompoundButton

/**
 * Checked-change listener of a bound switch: hands each change to the binding.
 */
class ToggleListener(private val callback: Callback) : CompoundButton.OnCheckedChangeListener {
    interface Callback {
        fun onToggle(enabled: Boolean)
    }

    /**
     * The button is dropped here, so one Callback cannot tell which switch changed.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        callback.onToggle(isChecked)
    }
}
