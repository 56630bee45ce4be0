/*
 * Passes a long click and its view straight to the Listener and returns its answer, which tells
 * Android whether the long click was consumed.
 */
package app.binding.callback

import android.view.View

/**
 * The long-click callback that the data-binding compiler generates (MediaItemBinding).
 */
class LongClickListener(private val listener: Listener) : View.OnLongClickListener {

    interface Listener {
        fun onLongClick(view: View?): Boolean
    }

    override fun onLongClick(view: View?): Boolean = listener.onLongClick(view)
}
