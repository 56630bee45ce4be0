package z

import androidx.browser.trusted.g_2
import com.syderex.lorrovia.ui.dialog.choose_sound.ChooseSoundDialog
import kotlinx.coroutines.flow.FlowCollector

/**
 * Runs for as long as the dialog's sounds flow emits, pushing each list into the adapter.
 */
class SoundListCollector(private val dialog: ChooseSoundDialog) {
    suspend fun collect() {
        dialog.viewModel.sounds.collect(SoundListEmitter(dialog))
    }

    class SoundListEmitter(private val dialog: ChooseSoundDialog) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            @Suppress("UNCHECKED_CAST")
            val list = value as List<Nothing>
            val adapter = dialog.adapter.value
            adapter.submitList(list, g_2(4, list, dialog))
        }
    }
}
