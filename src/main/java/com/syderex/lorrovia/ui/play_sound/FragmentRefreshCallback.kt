package com.syderex.lorrovia.ui.play_sound

import app.ads.AdManager

/**
 * Refreshes the fragment when the listener fires.
 */
class FragmentRefreshCallback(private val fragment: PlaySoundFragment) : AdManager.AdCompletionListener {
    override fun onContinue() {
        // Refreshes on every call, with no guard on repeated calls.
        fragment.refresh()
    }
}
