package app.playback

import com.google.android.exoplayer2.metadata.Metadata
import k5.k_2
import p5.r_2
import z3.c1_2
import z3.d1_2
import z3.m_2
import z3.n_2
import z3.p0_2
import z3.p1_2
import z3.q1_2
import z3.r0_2

/**
 * Forwards only f, v and m to owner.listener. Every other event is received and dropped.
 */
class PlayerEventListener(val owner:ExoPlayerHolder) : d1_2.c_2 {

    override fun f(playbackState: Int) {
        // 3 = ready
        if (playbackState == 3) {
            // The value passed as duration is player.K(), or 0 when there is no player.
            owner.listener?.onReady(owner.player?.K() ?: 0L)
        }
        // Fires for every state, including right after onReady for state 3.
        owner.listener?.onPlaybackState(playbackState)
    }

    override fun v(isPlaying: Boolean) {
        owner.listener?.onPlayingChanged(isPlaying)
    }

    /**
     * Only this override forwards errors; D takes the same type but is left empty.
     */
    override fun m(error: n_2) {
        owner.listener?.onError(error)
    }

    /**
     * Events from here on are not forwarded to the listener.
     */
    override fun A(events: d1_2.a_2) {

    }

    override fun C(mediaMetadata: m_2) {

    }

    override fun D(error: n_2) {

    }

    override fun F(mediaItem: p0_2, reason: Int) {

    }

    override fun I(reason: Int, playWhenReady: Boolean) {

    }

    override fun J(reason: Int, oldPosition: d1_2.d_2, newPosition: d1_2.d_2) {

    }

    override fun K(repeatMode: r0_2) {

    }

    override fun L(timeline: p1_2, reason: Int) {

    }

    override fun M(playlistMetadata: q1_2) {

    }

    override fun N(playbackParameters: c1_2) {

    }

    override fun O(reason: Int, positionMs: Int) {

    }

    override fun Q(shuffleModeEnabled: Boolean) {

    }

    override fun T(playbackSuppressionReason: Int, playWhenReady: Boolean) {

    }

    override fun U(volume: Float) {

    }

    override fun b(videoSize: r_2) {

    }

    override fun c0(event: d1_2.b) {

    }

    override fun e(audioAttributes: a5.c_2) {

    }

    override fun h(metadata: Metadata) {

    }

    override fun k(error: Boolean) {

    }

    override fun onCues(p0: MutableList<a5.a_2>) {

    }

    override fun onLoadingChanged(isLoading: Boolean) {

    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {

    }

    override fun onPositionDiscontinuity(reason: Int) {

    }

    override fun onRenderedFirstFrame() {

    }

    override fun onRepeatModeChanged(repeatMode: Int) {

    }

    override fun onSeekProcessed() {

    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {

    }

    override fun x(repeatMode: Int) {

    }

    override fun y(videoSize: k_2) {

    }

}
