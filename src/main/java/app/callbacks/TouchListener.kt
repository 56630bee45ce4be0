/*
 * Three item callbacks with nullable arguments; only onItemTouched returns a value, a Boolean
 * handed back to whoever invokes it.
 */
package app.callbacks

import android.view.View
import app.content.AlbumMedia
import app.content.MediaFile

interface TouchListener {
    @JvmSuppressWildcards
    open fun onItemSelected(mediaFile: MediaFile?)
    @JvmSuppressWildcards
    open fun onItemLongPressed(albumMedia: AlbumMedia?)
    @JvmSuppressWildcards
    open fun onItemTouched(item: View?, startTouchEvent: MediaFile?): Boolean
}
