/*
 * Two callbacks, one taking a nullable PrankSound and one a nullable CategorySound; both must
 * tolerate null.
 */
package app.callbacks

import app.content.CategorySound
import app.content.PrankSound

interface CountdownListener {
    @JvmSuppressWildcards
    fun onCallEnded(data: PrankSound?)
    fun onCallProgress(progress: CategorySound?)
}
