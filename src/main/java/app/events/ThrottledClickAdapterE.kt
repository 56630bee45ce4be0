/*
 * Forwards each click that passes the shared throttle to callback.
 */
package app.events

import android.view.View

class ThrottledClickAdapterE(val callback: (view: View?) -> Unit) : ThrottledClickListener() {
    override fun onThrottledClick(view: View?) = callback(view)
}
