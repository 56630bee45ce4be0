/*
 * Maps an integer to an ImageView scale type by enum ordinal.
 */
package app.ui

import android.widget.ImageView

/**
 * Sets how the image fills the view: mode is a position in ImageView.ScaleType (1 = FIT_XY).
 */
fun setImageMode(view: ImageView, mode: Int) {
    // 0 gives MATRIX. A value below 0 or above 7 throws ArrayIndexOutOfBoundsException.
    view.scaleType = ImageView.ScaleType.values()[mode]
}
