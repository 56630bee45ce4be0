package app.repository

import androidx.lifecycle.ViewModel
import app.prefs.PreferencesManager

/**
 * Needs a factory or injector, because its constructor takes a PreferencesManager.
 */
class PreferencesViewModel(private val preferencesManager: PreferencesManager): ViewModel() {
    private val preferences = preferencesManager.scheduleFlow
}
