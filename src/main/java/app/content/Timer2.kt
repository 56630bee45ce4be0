/*
 * One timer choice, whose companion object is itself the DiffUtil callback: it matches timers by
 * id and compares all fields for content.
 */
package app.content

import androidx.recyclerview.widget.DiffUtil

/**
 * One timer choice: seconds before the prank plays, its label and whether it is the chosen one.
 */
data class Timer2(
    val id: Int,
    val seconds: Int = 0,
    @JvmField val name: String = "",
    @JvmField val selected: Boolean = false
) {
    /**
     * Returns a copy with the new label and leaves the original unchanged.
     */
    fun withName(n: String) = copy(name = n)

    companion object : DiffUtil.ItemCallback<Timer2>() {
        override fun areItemsTheSame(oldItem: Timer2, newItem: Timer2) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: Timer2, newItem: Timer2) = oldItem == newItem
    }
}
