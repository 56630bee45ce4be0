package common

import android.content.Context

/** Screen size in pixels, as the overlay window needs it. */
object PermissionNames {
    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
