package app.settings

import app.prefs.PreferencesManager
import com.syderex.lorrovia.ui.settings.SettingsViewModel

/**
 * Writes the vibration preference. It suspends until the manager's setValue returns.
 */
internal class ChangeStateVibrationContinuation(private val viewModel: SettingsViewModel, private val enabled:Boolean) {
    suspend operator fun invoke() {
        viewModel.manager.setValue(PreferencesManager.Keys.vibrationKey, enabled)
    }
}
