package app.settings

import com.syderex.lorrovia.ui.settings.SettingsViewModel

internal class NavigateUpContinuation(private val viewModel: SettingsViewModel) {
    suspend operator fun invoke() {
        // Sends Dismissed, suspending while the channel cannot accept it.
        viewModel.eventChannel.send(SettingsViewModel.SettingsEvent.Dismissed)
    }
}
