package app.playback

import android.media.AudioManager
import java.util.concurrent.TimeUnit

class AudioFocusListener(val manager: AudioFocusManager) : AudioManager.OnAudioFocusChangeListener {

    override fun onAudioFocusChange(focusChange: Int){

        when (focusChange) {
            // A permanent loss clears the flags, so a later GAIN calls onFocusGained only if a
            // new delayed request sets delayedFocus, and the next requestFocus asks the system.
            AudioManager.AUDIOFOCUS_LOSS->{
                synchronized(manager.lock) {
                    manager.transientLoss = false
                    manager.delayedFocus = false
                    manager.focusRequested = false
                }
                manager.callback.onFocusLost()
                // delayedResume runs 30 seconds (30000 ms) after the loss, unless focus is
                // requested again before then.
                manager.handler.postDelayed(manager.delayedResume,
                    TimeUnit.SECONDS.toMillis(30))
            }
            // This path calls onFocusLost, not onFocusLostTransient.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT->{
                synchronized(manager.lock) {
                    manager.transientLoss = true
                    manager.delayedFocus = false
                }
                manager.callback.onFocusLost()
            }
            // Any other change, such as a duckable transient loss, falls through with no action.
            AudioManager.AUDIOFOCUS_GAIN->if (manager.delayedFocus || manager.transientLoss) {
                synchronized(manager.lock) {
                    manager.delayedFocus = false
                    manager.transientLoss = false
                }
                manager.callback.onFocusGained()
            }
        }
    }


}
