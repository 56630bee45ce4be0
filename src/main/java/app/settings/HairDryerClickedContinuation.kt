package app.settings

import com.syderex.lorrovia.ui.settings.SettingsViewModel
import kotlinx.coroutines.flow.first

internal class HairDryerClickedContinuation(private val viewModel: SettingsViewModel) {
    suspend operator fun invoke() {
        // Tool type 4. The sound index is the first languageState value, or 1 when null.
        viewModel.eventChannel.send(
            SettingsViewModel.SettingsEvent.ShowChooseSoundDialog(
                4,
                viewModel.languageState.first() ?: 1
            )
        )
    }
}
