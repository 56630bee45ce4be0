/*
 * One callback receiving a nullable Timer2, so implementations must accept null.
 */
package app.callbacks

import app.content.Timer2

interface ResultListener {
    @JvmSuppressWildcards
    open fun onCountdownTick(message: Timer2?)
}
