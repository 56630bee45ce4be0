/*
 * Once the ad flow allows continuing, logs a Firebase Analytics event named after the chosen
 * sound, then navigates to its preview with the sound and category ids.
 */
package com.syderex.lorrovia.ui.sound

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import app.ads.AdManager
import directions.SoundPreviewDirection

class PrankSoundSelectAction(private val fragment: PrankSoundFragment,private val state: PrankSoundViewModel.UiEvent) : AdManager.AdCompletionListener {

    override fun onContinue() {
        val activity = fragment.requireActivity()
        // Only a PreviewSound is accepted; any other event makes this cast throw.
        val stateLoadingInterstitial = (state as PrankSoundViewModel.UiEvent.PreviewSound)
        // For soundName "Air Horn" the event name, bundle key and bundle value are all
        // "s_Air_Horn".
        val bundleName = "s_" + stateLoadingInterstitial.soundName.replace(" ", "_").trim()
        val bundle = Bundle()
        bundle.putString(bundleName, bundleName)
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity)
        mFirebaseAnalytics.logEvent(bundleName, bundle)

        val action = SoundPreviewDirection(
            idSound = stateLoadingInterstitial.idSound,
            idCategory = stateLoadingInterstitial.idCategory
        )
        fragment.navigateWithDirections(action)
    }
}
