package app.calling

import app.playback.ExoPlayerHolder
import com.syderex.lorrovia.ui.calling.CallingFragment
import kotlinx.coroutines.flow.update
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player

class CallingListener(
    private val fragment: CallingFragment
) : ExoPlayerHolder.PlayerListener {

    /**
     * The other callbacks do nothing here.
     */
    override fun onReady(positionMs: Long) {
    }

    /**
     * visibilityState is true only while the player is buffering; any other state sets it back to
     * false.
     */
    override fun onPlaybackState(state: Int) {
        val isLoading = state == Player.STATE_BUFFERING
        fragment.viewModel._visibilityFlow.update { isLoading }
    }


    override fun onPlayingChanged(isPlaying: Boolean) {
    }


    override fun onError(error: PlaybackException) {

    }

    override fun onPositionChanged(position: Long) {
    }

}
