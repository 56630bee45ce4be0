/*
 * MediaPlayer callback that turns on looping as soon as the splash video has been prepared.
 */
package base

import android.media.MediaPlayer
import com.syderex.lorrovia.ui.splash.SplashFragment

/** The splash video loops while the splash is shown. */
class VideoPreparedListener(private val fragment: SplashFragment) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mediaPlayer: MediaPlayer) {
        mediaPlayer.isLooping = true
    }
}
