/*
 * Adapts any no-argument lambda into a class instance that runs it.
 */
package app.mediadialog

class ActionWrapper(private val action: () -> Unit) : () -> Unit {
                override fun invoke() {
                    action()
                }
            }
