package app.settings

import com.syderex.lorrovia.ui.settings.SettingsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class HairClipperClickedContinuation(private val viewModel: SettingsViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Tool type 1. The sound index is the first hairClipper value, or 1 when that value is
        // null.
        viewModel.eventChannel.send(
            SettingsViewModel.SettingsEvent.ShowDialogChooseSound(
                1,
                viewModel.hairClipper.first() ?: 1
            )
        )
    }
}
