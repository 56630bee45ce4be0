/*
 * Exposes the manager's scheduleFlow unchanged as a property for callers to collect.
 */
package app.repository

import app.prefs.PreferencesManager

/**
 * The preferences behind MainViewModel.
 */
class PreferencesViewModel(val preferencesManager: PreferencesManager) {
    val preferences = preferencesManager.scheduleFlow
}
