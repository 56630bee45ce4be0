/*
 * Sends the Dismissed event through the view model's event channel when invoked, suspending while
 * the channel cannot accept it.
 */
package app.settings

import com.syderex.lorrovia.ui.settings.SettingsViewModel
import kotlinx.coroutines.CoroutineScope

class NavigateUpContinuation(private val viewModel: SettingsViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.eventChannel.send(SettingsViewModel.SettingsEvent.Dismissed)
    }
}
