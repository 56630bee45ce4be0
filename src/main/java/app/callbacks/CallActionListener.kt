/*
 * Callback contract with two hooks, one taking a nullable Timer2 and one taking a nullable
 * PrankSound.
 */
package app.callbacks

import app.content.PrankSound
import app.content.Timer2

interface CallActionListener {
    @JvmSuppressWildcards
    open fun onCallRequested(contact: Timer2?)
    @JvmSuppressWildcards
    open fun onCallDeclined(contact: PrankSound?)
}
