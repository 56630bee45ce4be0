/*
 * Applies ChangeVolume events from MainViewModel to the music stream volume and ignores every
 * other event type.
 */
package com.syderex.lorrovia.ui.activity

import android.media.AudioManager

class AudioVolumeCollector (private val activity: MainActivity) : suspend (MainViewModel.Event) -> Unit {
    override suspend fun invoke(event: MainViewModel.Event) {
        if (event is MainViewModel.Event.ChangeVolume) {
            // Flags 0 shows no volume panel.
            activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, event.volume, 0)
        }
    }
}
