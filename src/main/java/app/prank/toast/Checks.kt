package app.prank.toast

import android.content.Context

/**
 * Reads a dimension of the system (android) package, such as "status_bar_height", in pixels; 0
 * when the system does not define it.
 */
object Checks {
    @JvmStatic
    fun getSystemDimen(context: Context, name: String): Int {
        val id = context.resources.getIdentifier(name, "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
