/*
 * A shared callback that does nothing when invoked.
 */
package app.mediadialog

object NoOpAction : () -> Unit {
        override fun invoke() {}
    }
