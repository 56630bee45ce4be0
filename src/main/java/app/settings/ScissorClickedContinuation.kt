package app.settings

import com.syderex.lorrovia.ui.settings.SettingsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class ScissorClickedContinuation(private val viewModel: SettingsViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Tool type 3. The sound index is the first scissor value, or 1 when null.
        viewModel.eventChannel.send(
            SettingsViewModel.SettingsEvent.ShowDialogChooseSound(
                3,
                viewModel.scissor.first() ?: 1
            )
        )
    }
}
