package app.content

import androidx.recyclerview.widget.DiffUtil

data class ColorLaser(
    val color: String = "#5BFF0A", val sourceLaser: Int = R.drawable.ic_laser, var selected: Boolean = false
) {
    class ColorLaserDiffCallback : DiffUtil.ItemCallback<ColorLaser>() {
        /**
         * Identity is the drawable, not the color.
         */
        override fun areItemsTheSame(oldItem: ColorLaser, newItem: ColorLaser) =
            oldItem.sourceLaser == newItem.sourceLaser

        override fun areContentsTheSame(oldItem: ColorLaser, newItem: ColorLaser) =
            oldItem == newItem
    }

    companion object {
        val diffCallback = ColorLaserDiffCallback()
    }
}
