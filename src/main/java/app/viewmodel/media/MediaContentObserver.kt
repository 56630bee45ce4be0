/*
 * Forwards each media store change notification, with its selfChange flag, to a callback.
 */
package app.viewmodel.media

import android.database.ContentObserver
import android.os.Handler

class MediaContentObserver(
    private val callback: (Boolean) -> Unit,
    handler: Handler,
) : ContentObserver(handler) {

    override fun onChange(selfChange: Boolean) {
        callback.invoke(selfChange)
    }
}
