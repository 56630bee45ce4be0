package app.binding.callback

/**
 * The retry callback that the data-binding compiler generates for an included layout's action
 * (one class for the bindings' RetryClickListener names): calling it calls the handler back.
 */
class RetryClickListener(private val handler: RetryHandler, private val sourceId: Int) : () -> Unit {

    interface RetryHandler {
        fun onRetryClick()
    }

    override fun invoke() {
        handler.onRetryClick()
    }
}
