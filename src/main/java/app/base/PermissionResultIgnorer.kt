/*
 * Callable (Boolean) -> Unit that ignores its flag; fits requestPermissions' onDenied.
 */
package app.base

object PermissionResultIgnorer : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
    }
}
