/*
 * Relays throttled clicks, with their possibly null view, to callback.
 */
package app.events

import android.view.View

class ThrottledClickAdapterD(val callback: (view: View?) -> Unit) : ThrottledClickListener() {
    override fun onThrottledClick(view: View?) = callback(view)
}
