/*
 * Relays player events to ExoPlayerHolder's listener, which createPlayer registers through
 * addListener. owner.listener is read on every event, so replacing or clearing it takes effect at
 * once, and a null listener drops events silently.
 */
package app.playback

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.video.VideoSize

/**
 * Forwards only the playback state, playing and error events to owner.listener. Every other event is received and dropped.
 */
class PlayerEventListener(val owner:ExoPlayerHolder) : Player.Listener {

    override fun onPlaybackStateChanged(playbackState: Int) {
        // Every return to STATE_READY, such as after buffering or a seek, calls onReady again.
        if (playbackState == Player.STATE_READY) {
            // The value passed as duration is player.duration, or 0 when there is no player.
            owner.listener?.onReady(owner.player?.duration ?: 0L)
        }
        // Fires for every state, including right after onReady for STATE_READY.
        owner.listener?.onPlaybackState(playbackState)
    }

    /**
     * isPlaying is true only when the player is ready, playWhenReady is set and nothing suppresses
     * playback, so it can differ from what setPlaying asked for.
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        owner.listener?.onPlayingChanged(isPlaying)
    }

    /**
     * Only this override forwards errors; onPlayerErrorChanged takes the same type but is left
     * empty.
     */
    override fun onPlayerError(error: PlaybackException) {
        owner.listener?.onError(error)
    }

    /**
     * Left empty because the individual callbacks already deliver the events that are forwarded.
     */
    override fun onEvents(player: Player, events: Player.Events) {

    }

    override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {

    }

    override fun onPlayerErrorChanged(error: PlaybackException?) {

    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {

    }

    /**
     * Changes to playWhenReady, including those made by focus callbacks, reach listener only
     * through onPlayingChanged.
     */
    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {

    }

    override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {

    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {

    }

    override fun onPlaylistMetadataChanged(playlistMetadata: MediaMetadata) {

    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {

    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {

    }

    override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {

    }

    override fun onVolumeChanged(volume: Float) {

    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {

    }

    override fun onAvailableCommandsChanged(event: Player.Commands) {

    }

    override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {

    }

    override fun onMetadata(metadata: Metadata) {

    }

    override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {

    }

    override fun onCues(cues: MutableList<Cue>) {

    }

    override fun onLoadingChanged(isLoading: Boolean) {

    }

    /**
     * Older combined callback whose state changes already arrive through onPlaybackStateChanged;
     * forwarding it as well would report each state twice.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {

    }

    /**
     * Older form of the three-argument onPositionDiscontinuity above; both are empty.
     */
    override fun onPositionDiscontinuity(reason: Int) {

    }

    override fun onRenderedFirstFrame() {

    }

    /**
     * Repeat mode is not echoed here because ExoPlayerHolder already tracks it in repeatOn.
     */
    override fun onRepeatModeChanged(repeatMode: Int) {

    }

}
