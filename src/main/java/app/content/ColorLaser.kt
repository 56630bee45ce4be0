/*
 * Models a selectable laser entry, a color string plus drawable, and defines how list diffs match
 * and compare entries.
 */
package app.content

import androidx.recyclerview.widget.DiffUtil
import com.syderex.lorrovia.R

data class ColorLaser(
    val color: String = "#5BFF0A", val sourceLaser: Int = R.drawable.ic_laser, var selected: Boolean = false
) {
    open class ColorLaserDiffCallback : DiffUtil.ItemCallback<ColorLaser>() {
        /**
         * Identity is the drawable, not the color.
         */
        override fun areItemsTheSame(oldItem: ColorLaser, newItem: ColorLaser) =
            oldItem.sourceLaser == newItem.sourceLaser

        override fun areContentsTheSame(oldItem: ColorLaser, newItem: ColorLaser) =
            oldItem == newItem
    }

    /**
     * The companion is the callback itself, so ColorLaser passes directly as an ItemCallback.
     */
    companion object : ColorLaserDiffCallback()
}
