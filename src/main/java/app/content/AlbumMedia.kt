/*
 * Describes one media album for a list, with a diff callback that lets list updates match albums
 * by name alone.
 */
package app.content

import android.net.Uri
import androidx.recyclerview.widget.DiffUtil

data class AlbumMedia(
    val name: String, val firstPhoto: Uri?, val count: Int, val selected: Boolean = false,
    val isAllMediaAlbum: Boolean = false
) {
    /**
     * Declared outside the constructor, so equality and the content check ignore it.
     */
    var items = emptyList<MediaFile>()

    class AlbumMediaDiffCallback : DiffUtil.ItemCallback<AlbumMedia>() {
        override fun areItemsTheSame(oldItem: AlbumMedia, newItem: AlbumMedia) = oldItem.name == newItem.name
        override fun areContentsTheSame(oldItem: AlbumMedia, newItem: AlbumMedia) = oldItem == newItem
    }

    companion object {
        val diffCallback = AlbumMediaDiffCallback()
    }
}
