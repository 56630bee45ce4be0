package app.settings

import com.syderex.lorrovia.ui.settings.SettingsViewModel
import kotlinx.coroutines.flow.first

internal class StunGunClickedContinuation(private val viewModel: SettingsViewModel) {
    suspend operator fun invoke() {
        // Tool type 2. The sound index is the first brightnessState value, or 1 when null.
        viewModel.eventChannel.send(
            SettingsViewModel.SettingsEvent.ShowChooseSoundDialog(
                2,
                viewModel.brightnessState.first() ?: 1
            )
        )
    }
}
