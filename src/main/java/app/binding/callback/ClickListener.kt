package app.binding.callback

import android.view.View

/**
 * The click callback that the data-binding compiler generates (one class for the bindings' many
 * ClickListener names): a View.OnClickListener that calls its listener back with its source id.
 */
class ClickListener(private val listener: Callback, private val sourceId: Int) : View.OnClickListener {

    interface Callback {
        fun onClick(sourceId: Int)
    }

    override fun onClick(view: View?) {
        listener.onClick(sourceId)
    }
}
