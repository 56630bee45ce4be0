/*
 * Bridges player events to the sound screen's view model. Only playing changes and errors are
 * acted on; the other events are ignored.
 */
package base

import app.playback.ExoPlayerHolder
import com.google.android.exoplayer2.PlaybackException
import com.syderex.lorrovia.ui.play_sound.PlaySoundFragment

/**
 * The player screen's ExoPlayerHolder listener: the player's playing state drives the view
 * model's playing state (the play/stop buttons).
 */
class PlaybackListener(private val fragment: PlaySoundFragment) : ExoPlayerHolder.PlayerListener {
    override fun onPlaybackState(state: Int) {}

    override fun onReady(duration: Long) {}

    override fun onPlayingChanged(playing: Boolean) {
        fragment.viewModel.playingState.value = playing
    }

    override fun onError(error: PlaybackException) {
        // An error also sets playing to false, so the screen leaves the playing state even when no
        // playing-changed event arrives.
        fragment.viewModel.playingState.value = false
    }

    override fun onPositionChanged(positionMs: Long) {}
}
