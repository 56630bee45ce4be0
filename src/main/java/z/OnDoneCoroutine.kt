package z

import com.syderex.lorrovia.ui.dialog.choose_sound.ChooseSoundViewModel
import app.prefs.PreferencesManager

class OnDoneCoroutine(private val model: ChooseSoundViewModel) {
    suspend fun run() {
        val repo = model.repository
        val value = model.soundIndex.value
        val manager = repo.manager
        // Values 1 to 3 pick their own key; any other value, including 0, saves under the hair
        // dryer key.
        val key = when (model.toolType) {
            1 -> PreferencesManager.Keys.hairClipperKey
            2 -> PreferencesManager.Keys.stunGunIndexKey
            3 -> PreferencesManager.Keys.scissorKey
            else -> PreferencesManager.Keys.hairDryerKey
        }
        manager.setValue(key, value)
        // Sent only after setValue returns, so the close step follows the write.
        model.eventChannel.send(ChooseSoundViewModel.UiEvent.Empty)
    }
}
