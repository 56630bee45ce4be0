/*
 * Stores the selected sound index under a preference key chosen by tool type, then sends an Empty
 * UI event once the write call returns.
 */
package com.syderex.lorrovia.ui.dialog.choose_sound

import app.prefs.PreferencesManager
import kotlinx.coroutines.CoroutineScope

class OnDoneCoroutine(private val model: ChooseSoundViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val repo = model.repository
        val value = model.soundIndex.value
        val manager = repo.manager
        // Types 1, 2 and 3 have their own keys; every other value, 0 included, uses the hair dryer
        // key.
        val key = when (model.toolType) {
            1 -> PreferencesManager.PreferenceKeys.hairClipperKey
            2 -> PreferencesManager.PreferenceKeys.stunGunIndexKey
            3 -> PreferencesManager.PreferenceKeys.scissorKey
            else -> PreferencesManager.PreferenceKeys.hairDryerKey
        }
        manager.setValue(key, value)
        model.eventChannel.send(ChooseSoundViewModel.UiEvent.Empty)
    }
}
