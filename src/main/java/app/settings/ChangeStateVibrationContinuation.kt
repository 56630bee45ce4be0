/*
 * Stores the captured enabled flag under the vibration preference key through the view model's
 * manager each time the block is invoked.
 */
package app.settings

import app.prefs.PreferencesManager
import com.syderex.lorrovia.ui.settings.SettingsViewModel
import kotlinx.coroutines.CoroutineScope

class ChangeStateVibrationContinuation(private val viewModel: SettingsViewModel, private val enabled:Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.manager.setValue(PreferencesManager.PreferenceKeys.vibrationKey, enabled)
    }
}
