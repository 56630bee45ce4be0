/*
 * Copies player events into the dialog's view model. A playback error dismisses the dialog,
 * playing changes set the scrolling flag, and playback state changes are ignored.
 */
package app.mediadialog

import app.content.VideoDetail
import app.playback.ExoPlayerHolder
import com.google.android.exoplayer2.PlaybackException
import com.syderex.lorrovia.ui.dialog.media.MediaDialog
import kotlinx.coroutines.flow.update

class PlayerEventListener(val dialog: MediaDialog) : ExoPlayerHolder.PlayerListener {
    override fun onPlaybackState(state: Int) {}

    override fun onError(error: PlaybackException) {
        dialog.viewModel.dismiss()
    }

    override fun onPlayingChanged(isPlaying: Boolean) {
        dialog.viewModel.scrolling.value = isPlaying
    }

    override fun onPositionChanged(position: Long) {
        // Only the position changes here, and the stored duration is kept, so positions that
        // arrive before onReady keep the earlier duration.
        dialog.viewModel.scrollPosition.update {
            VideoDetail(it.duration, position)
        }
    }

    override fun onReady(duration: Long) {
        dialog.viewModel.scrollPosition.update {
            // The duration is replaced while the current position is kept.
            VideoDetail(duration, it.currentPosition)
        }
    }
}
