/*
 * When the listener fires, switches the view model to the fragment's current track and logs an
 * analytics event named after it; without a track nothing happens.
 */
package com.syderex.lorrovia.ui.play_sound

import android.os.Bundle
import app.ads.AdManager
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.flow.update

/**
 * Selects the fragment's current sound in the view model
 * and logs an event to Firebase.
 */
class SoundSavedCallback(
    private val fragment: PlaySoundFragment
) : AdManager.AdCompletionListener {

    override fun onContinue() {
        if (fragment.track != null) {
            fragment.track?.let { sound ->

                val viewModel = fragment.viewModel
                // Also written to saved state, so a recreated ViewModel reads the same id that the
                // live flow now holds.
                viewModel.savedStateHandle["id_sound"] = sound.id

                viewModel.soundIdState.update { sound.id }
            }

            // A track named "Air Horn" gives "s_Air_Horn", which is used as both the event name
            // and the parameter key.
            val soundName = "s_${fragment.track?.name?.replace(" ", "_")?.trim()}"
            val bundle = Bundle().apply {
                putString(soundName, soundName)
            }
            FirebaseAnalytics.getInstance(fragment.requireActivity()).logEvent(
                soundName, bundle
            )
        }
    }
}
