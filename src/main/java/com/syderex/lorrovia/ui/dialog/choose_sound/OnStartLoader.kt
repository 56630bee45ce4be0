/*
 * Runs a flow whose body calls fetchListSound with the repository, the application and the tool
 * type. Each value the flow emits goes to SoundListUpdater, which stores it in the view model's
 * sound list state.
 */
package com.syderex.lorrovia.ui.dialog.choose_sound

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import app.content.HairSound
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import app.repository.fetchListSound

class OnStartLoader(private val model: ChooseSoundViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        flow { fetchListSound(model.repository, model.getApplication<Application>(), model.toolType) }.collect(SoundListUpdater(model))
    }

    class SoundListUpdater(private val model: ChooseSoundViewModel) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            @Suppress("UNCHECKED_CAST")
            val list = value as List<HairSound>
            val flow = model.soundList
            // Retry until the emitted list replaces the current one
            while (true) {
                val current = flow.value
                if (flow.compareAndSet(current, list)) return
            }
        }
    }
}
