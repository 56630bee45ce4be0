/*
 * Once the interstitial ad step finishes, navigates the overview fragment up through
 * navigateUpIfCurrent.
 */
package com.syderex.lorrovia.ui.overview

import app.ads.AdManager

class RefreshCallback(private val fragment: OverviewFragment) : AdManager.AdCompletionListener {
    override fun onContinue() {
        fragment.navigateUpIfCurrent()
    }
}
