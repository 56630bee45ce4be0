package app.settings

import com.syderex.lorrovia.ui.settings.SettingsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class StunGunClickedContinuation(private val viewModel: SettingsViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Tool type 2. The sound index is the first stunGun value, or 1 when null.
        viewModel.eventChannel.send(
            SettingsViewModel.SettingsEvent.ShowDialogChooseSound(
                2,
                viewModel.stunGun.first() ?: 1
            )
        )
    }
}
