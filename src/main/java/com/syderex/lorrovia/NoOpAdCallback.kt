/*
 * Accepts the app-open ad result and ignores it.
 */
package com.syderex.lorrovia

internal class NoOpAdCallback : MyApp.AdCallback {
    override fun onAdFinished(finished: Boolean) = Unit
}
