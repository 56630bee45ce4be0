/*
 * Passes the ad manager's continue callback on to the fragment's onAdContinue.
 */
package com.syderex.lorrovia.ui.sound

import app.ads.AdManager

class RetryListener(private val fragment: PrankSoundFragment) : AdManager.AdCompletionListener {
    override fun onContinue() {
        fragment.onAdContinue()
    }
}
