package app.repository

import app.prefs.PreferencesManager

/**
 * The preferences behind MainViewModel.
 */
class PreferencesViewModel(private val preferencesManager: PreferencesManager) {
    val preferences = preferencesManager.scheduleFlow
}
