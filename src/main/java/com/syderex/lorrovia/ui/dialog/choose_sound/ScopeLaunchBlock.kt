/*
 * Launches the sound-list and event collectors as separate coroutines in the given scope, so
 * neither suspending collect blocks the other.
 */
package com.syderex.lorrovia.ui.dialog.choose_sound

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ScopeLaunchBlock(private val dialog: ChooseSoundDialog) : Function1<CoroutineScope, Unit> {
    override fun invoke(scope: CoroutineScope) {
        scope.launch { SoundListCollector(dialog).collect() }
        scope.launch { PlaybackStateCollector(dialog).collect() }
    }
}
