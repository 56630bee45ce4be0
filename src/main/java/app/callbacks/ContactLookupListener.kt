package app.callbacks

import app.content.SolraLin

/**
 * Callback takes a nullable SolraLin, so implementations have to accept null.
 */
interface ContactLookupListener {
    @JvmSuppressWildcards
    fun onContactFound(call: SolraLin?)
}
