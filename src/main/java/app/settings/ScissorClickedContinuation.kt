package app.settings

import com.syderex.lorrovia.ui.settings.SettingsViewModel
import kotlinx.coroutines.flow.first

internal class ScissorClickedContinuation(private val viewModel: SettingsViewModel) {
    suspend operator fun invoke() {
        // Tool type 3. The sound index is the first vibrationState value, or 1 when null.
        viewModel.eventChannel.send(
            SettingsViewModel.SettingsEvent.ShowChooseSoundDialog(
                3,
                viewModel.vibrationState.first() ?: 1
            )
        )
    }
}
