/*
 * Acts as a plain Kotlin () -> Unit value. Calling it forwards its fixed source id to the
 * Listener, so several retry actions can share one listener.
 */
package app.binding.callback

/**
 * The generated callback for a function-typed binding variable (the no-internet panel's retry
 * action): invoking it runs the including binding's retry expression.
 */
class RetryClickListener(private val listener: Listener, private val sourceId: Int) : () -> Unit {

    interface Listener {
        fun onRetryClick(sourceId: Int)
    }

    override fun invoke() {
        listener.onRetryClick(sourceId)
    }
}
