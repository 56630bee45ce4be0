package z

import android.app.Application
import com.syderex.lorrovia.ui.dialog.choose_sound.ChooseSoundViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import app.repository.HairListSoundFetch

class OnStartLoader(private val model: ChooseSoundViewModel) {
    suspend fun load() {
        val fetch = HairListSoundFetch(model.repository, model.getApplication<Application>(), model.toolType, null)
        // Each list the fetch emits is written into soundList as it arrives.
        flow(fetch).collect(SoundListUpdater(model))
    }

    class SoundListUpdater(private val model: ChooseSoundViewModel) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            @Suppress("UNCHECKED_CAST")
            val list = value as List<Nothing>
            val flow = model.soundList
            // Retry until the emitted list replaces the current one
            while (true) {
                val current = flow.value
                // This fails only if another write landed after the read; the loop then retries
                // against the newer value.
                if (flow.compareAndSet(current, list)) return
            }
        }
    }
}
