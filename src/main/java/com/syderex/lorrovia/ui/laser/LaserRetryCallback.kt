/*
 * Navigates the fragment up once the interstitial ad step continues.
 */
package com.syderex.lorrovia.ui.laser

import app.ads.AdManager

class LaserRetryCallback(private val fragment: LaserFragment) : AdManager.AdCompletionListener {
    override fun onContinue() {
         fragment.navigateUpIfCurrent()
    }

}
