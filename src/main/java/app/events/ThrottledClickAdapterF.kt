/*
 * Hands every click the base class lets through to callback.
 */
package app.events

import android.view.View

class ThrottledClickAdapterF(val callback: (view: View?) -> Unit) : ThrottledClickListener() {
    override fun onThrottledClick(view: View?) = callback(view)
}
