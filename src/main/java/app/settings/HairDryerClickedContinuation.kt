package app.settings

import com.syderex.lorrovia.ui.settings.SettingsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class HairDryerClickedContinuation(private val viewModel: SettingsViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Tool type 4. The sound index is the first hairDryer value, or 1 when null.
        viewModel.eventChannel.send(
            SettingsViewModel.SettingsEvent.ShowDialogChooseSound(
                4,
                viewModel.hairDryer.first() ?: 1
            )
        )
    }
}
