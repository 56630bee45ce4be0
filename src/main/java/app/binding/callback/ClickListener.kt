/*
 * Each view gets its own instance holding a fixed source id, so one Callback can tell which view
 * was tapped. The clicked View itself is not passed on.
 */
package app.binding.callback

import android.view.View

/**
 * The click callback that the data-binding compiler generates: a View.OnClickListener that reports
 * the binding's source id to the binding, which runs that view's click expression.
 */
class ClickListener(private val listener: Callback, private val sourceId: Int) : View.OnClickListener {

    interface Callback {
        fun onClick(sourceId: Int)
    }

    override fun onClick(view: View?) {
        listener.onClick(sourceId)
    }
}
