/*
 * onContinue calls the fragment's navigateUpIfCurrent, so leaving the sound screen waits for the
 * ad manager's signal.
 */
package com.syderex.lorrovia.ui.sound

import app.ads.AdManager

/**
 * The back button's step after the ad: back to the categories.
 */
class SplashFragmentNavigateHolder(private val fragment: PrankSoundFragment) : AdManager.AdCompletionListener {
    override fun onContinue() {
        fragment.navigateUpIfCurrent()
    }
}
