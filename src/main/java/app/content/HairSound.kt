/*
 * Describes one selectable sound in a list, and its companion object is itself the diff callback.
 */
package app.content

import androidx.recyclerview.widget.DiffUtil

data class HairSound(val index: Int, @JvmField val name: String, val source: String, @JvmField val selected: Boolean) {
    open class HairSoundDiffCallback : DiffUtil.ItemCallback<HairSound>() {
        /**
         * Items match by index, and any field change, including the selected flag, marks contents
         * as changed.
         */
        override fun areItemsTheSame(oldItem: HairSound, newItem: HairSound) = oldItem.index == newItem.index
        override fun areContentsTheSame(oldItem: HairSound, newItem: HairSound) = oldItem == newItem
    }

    companion object : HairSoundDiffCallback()
}
