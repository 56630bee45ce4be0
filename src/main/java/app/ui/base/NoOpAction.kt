/*
 * Shared do-nothing action for callers that require a () -> Unit.
 */
package app.ui.base

object NoOpAction : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
