/*
 * Single-callback contract whose implementations receive a possibly null HairSound.
 */
package app.callbacks

import app.content.HairSound

interface CallStateListener {
    @JvmSuppressWildcards
    open fun onCallStarted(call: HairSound?)
}
