package app.playback

import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player

/**
 * Forwards only the state, is-playing and error events to owner.listener; the other events keep
 * Player.Listener's empty defaults.
 */
class PlayerEventListener(val owner:ExoPlayerHolder) : Player.Listener {

    override fun onPlaybackStateChanged(playbackState: Int) {
        // 3 = ready
        if (playbackState == 3) {
            // The value passed as duration is player.duration, or 0 when there is no player.
            owner.listener?.onReady(owner.player?.duration ?: 0L)
        }
        // Fires for every state, including right after onReady for state 3.
        owner.listener?.onPlaybackState(playbackState)
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        owner.listener?.onPlayingChanged(isPlaying)
    }

    /**
     * Only this override forwards errors.
     */
    override fun onPlayerError(error: PlaybackException) {
        owner.listener?.onError(error)
    }

}
