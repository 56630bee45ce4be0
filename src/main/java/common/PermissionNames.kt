/*
 * Reads the screen size in pixels from the given context's display metrics and converts dp to
 * pixels. dpToPx needs no context because it uses the system resources: 16 dp at density 2.0 gives
 * 32 px.
 */
package common

import android.content.Context
import android.content.res.Resources

/** Screen size in pixels, as the overlay window needs it. */
object PermissionNames {
    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /** Density-independent pixels to pixels, by the system display density. */
    @JvmStatic
    fun dpToPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density
}
