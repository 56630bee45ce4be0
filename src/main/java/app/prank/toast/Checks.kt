/*
 * Holds two static helpers: a null guard for provided values and a lookup of an Android platform
 * dimen resource by name.
 */
package app.prank.toast

import android.content.Context

/**
 * Size of a system dimension (status or navigation bar), in pixels; 0 when the system has none.
 */
object Checks {
    /** Fails at once when a provided dependency is null. */
    @JvmStatic
    fun checkNotNull(value: Any?) {
        if (value == null) throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }

    @JvmStatic
    fun getSystemDimen(context: Context, name: String): Int {
        // getIdentifier returns 0 when the platform has no dimen of that name, and that id yields
        // 0 pixels instead of a resource lookup.
        val id = context.resources.getIdentifier(name, "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
