package app.calling

import app.playback.ExoPlayerHolder
import com.syderex.lorrovia.ui.calling.CallingFragment
import kotlinx.coroutines.flow.update
import com.google.android.exoplayer2.PlaybackException

class CallingListener(
    private val fragment: CallingFragment
) : ExoPlayerHolder.PlayerListener {

    /**
     * The other callbacks do nothing here.
     */
    override fun onReady(positionMs: Long) {
    }

    /**
     * visibilityState is true only while state equals 2; any other state sets it back to false.
     */
    override fun onPlaybackState(state: Int) {
        val isLoading = state == 2
        fragment.viewModel._visibilityFlow.update { isLoading }
    }


    override fun onPlayingChanged(isPlaying: Boolean) {
    }


    override fun onError(error: PlaybackException) {

    }

    override fun onPositionChanged(position: Long) {
    }

}
