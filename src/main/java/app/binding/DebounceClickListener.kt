/*
 * Adapts a View.OnClickListener into a function and calls it with the stored view, not with the
 * argument.
 */
package app.binding

import android.view.View

class DebounceClickListener(
    private val clickListener: View.OnClickListener,
    private val view: View
) : (View?) -> Unit {


    override fun invoke(v: View?) {
        clickListener.onClick(view)
    }
}
