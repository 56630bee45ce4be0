/*
 * A gallery item, with a DiffUtil callback for list adapters.
 */
package app.content

import android.net.Uri
import androidx.recyclerview.widget.DiffUtil

/**
 * One gallery item. duration is -1 for images.
 */
data class MediaFile(val id: Long, val duration: Long, val uri: Uri) {
    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<MediaFile>() {
            override fun areItemsTheSame(oldItem: MediaFile, newItem: MediaFile) = oldItem.id == newItem.id
            // Data-class equality compares id, duration and uri, so an item whose Uri changes is
            // redrawn in place rather than replaced.
            override fun areContentsTheSame(oldItem: MediaFile, newItem: MediaFile) = oldItem == newItem
        }
    }
}
