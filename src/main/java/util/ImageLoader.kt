/*
 * Holds one mutable timestamp in a singleton; @JvmField exposes it to Java as a plain static field
 * with no getter or setter.
 */
package util

/** Time of the last click accepted by the throttled click listeners, shared by all of them. */
object ImageLoader {
    @JvmField
    var lastClickTime = 0L
}
