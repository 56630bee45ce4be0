/*
 * One callback taking a nullable ColorLaser, so implementations must accept null.
 */
package app.callbacks

import app.content.ColorLaser

interface ViewStateListener {
    @JvmSuppressWildcards
    open fun onViewStateChanged(color: ColorLaser?)
}
