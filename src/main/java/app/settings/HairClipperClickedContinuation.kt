package app.settings

import com.syderex.lorrovia.ui.settings.SettingsViewModel
import kotlinx.coroutines.flow.first

internal class HairClipperClickedContinuation(private val viewModel: SettingsViewModel) {
    suspend operator fun invoke() {
        // Tool type 1. The sound index is the first volumeState value, or 1 when that value is
        // null.
        viewModel.eventChannel.send(
            SettingsViewModel.SettingsEvent.ShowChooseSoundDialog(
                1,
                viewModel.volumeState.first() ?: 1
            )
        )
    }
}
