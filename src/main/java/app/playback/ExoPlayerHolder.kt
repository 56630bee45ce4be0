/*
 * Owns one ExoPlayer's lifetime and keeps the settings that must outlive it. createPlayer builds a
 * player from the saved item index, position, playWhenReady, repeat mode and speed, and
 * releasePlayer copies those back before releasing the player. Media passed to setMedia is
 * remembered, so a later createPlayer can load it again, preferring the cached MediaSource over
 * the plain MediaItem. Starting playback goes through AudioFocusManager, whose callback sets
 * player.playWhenReady. A main-thread runnable reports the position to listener every
 * progressIntervalMs while a player exists.
 */
package app.playback

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import java.util.Collections
import com.google.android.exoplayer2.Player

class ExoPlayerHolder(val playerView: StyledPlayerView?,
                      val context:Context,
                      progressIntervalMs:Long) {

    var player: ExoPlayer? = null
    /**
     * Written by releasePlayer and passed to seekTo in createPlayer; with 0 and 0L a new player
     * starts at the beginning of the first item.
     */
    var resumeWindow = 0
    var resumePosition = 0L
    var playWhenReady = true
    var repeatOn = false
    var playbackSpeed = 1f

    var mediaItem: MediaItem? = null
    var mediaSource: MediaSource? = null
    var listener: PlayerListener? = null

    val playerListener = PlayerEventListener(this)
    val focusCallback = PlayerAudioFocusCallback(this)
    /**
     * Created on first use, which may be the abandonFocus call in releasePlayer if focus was never
     * requested.
     */
    val audioFocusManager: AudioFocusManager by lazy {
        AudioFocusManager(context, focusCallback)
    }
    val handler = Handler(Looper.getMainLooper())
    val progressRunnable = object : Runnable {
        override fun run() {
            // Returning without reposting ends the loop once player is null; createPlayer posts
            // the runnable again to restart it.
            val controller = player ?: return
            val position = controller.currentPosition
            listener?.onPositionChanged(position)
            // For example, with progressIntervalMs 500 a player at 2000 ms reports 2000, then
            // about 2500 on the next run.
            handler.postDelayed(this, progressIntervalMs)
        }
    }

    fun setPlaying(enabled:Boolean) {
        // The player is not touched here. Playback restarts through onFocusGained, which sets
        // player.playWhenReady once focus is granted or already requested.
        if (enabled) {
            audioFocusManager.requestFocus()
        }else {
            player?.playWhenReady = false
        }
    }

    fun setRepeat(enabled:Boolean) {
        repeatOn = enabled
        player?.setRepeatMode(if (enabled) Player.REPEAT_MODE_ALL
        else  Player.REPEAT_MODE_OFF)
    }

    fun createPlayer() {

        val rp = ExoPlayer.Builder(context).build()
        playerView?.player = rp
        rp.addListener(playerListener)

        // Restored before the media is set, so the checks below see the saved value.
        rp.playWhenReady = playWhenReady
        rp.setRepeatMode(if (repeatOn) Player.REPEAT_MODE_ALL
        else  Player.REPEAT_MODE_OFF)
        rp.setPlaybackSpeed(playbackSpeed)
        rp.seekTo(resumeWindow,resumePosition)

        // A built MediaSource takes priority over the raw MediaItem. With neither, the player is
        // created empty and is not prepared.
        mediaSource?.let {
            val list = Collections.singletonList(it)
            rp.setMediaSources(list)

            if (rp.playWhenReady) {
                audioFocusManager.requestFocus()
            }
            rp.prepare()

            }?:run{
            mediaItem?.let {
                rp.setMediaItems(Collections.singletonList(it))

                if (rp.playWhenReady) {
                    audioFocusManager.requestFocus()
                }
                rp.prepare()
            }
            }


        player = rp
        // Must follow the assignment above, because the runnable reads player and stops when it is
        // null.
        handler.post(progressRunnable)

    }

    fun releasePlayer() {
        audioFocusManager.abandonFocus()
        handler.removeCallbacks(progressRunnable)
        player?.apply {
            // Read before release() so the next createPlayer resumes at the same item and position
            // with the same play state.
            resumePosition = currentPosition
            resumeWindow = currentMediaItemIndex
            this@ExoPlayerHolder.playWhenReady = this.playWhenReady
            removeListener(playerListener)

            // Shut the player down and free its resources
            release()
        }
        player = null

    }



    fun setMedia(item : MediaItem, streamConfig: Cache?){
        this.mediaItem = item
        // Cleared so that, if no player exists yet, the next createPlayer falls back to this item
        // instead of an older source.
        this.mediaSource = null
        // With no player nothing is loaded now; createPlayer picks up mediaItem later.
        player?.let{ controller ->
            streamConfig?.let{ cache ->
                // Cached data source over an HTTP upstream
                val cacheFactory = CacheDataSource.Factory()
                    .setCache(cache)
                    .setUpstreamDataSourceFactory(
                        // HTTP for the server's videos, files for the ones the user picked
                        DefaultDataSource.Factory(context, DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true))
                    )
                    .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)

                // 1048576 bytes between continue-loading checks
                val source = ProgressiveMediaSource.Factory(cacheFactory, DefaultExtractorsFactory())
                    .setContinueLoadingCheckIntervalBytes(1048576)
                    .createMediaSource(item)

                // Kept so a recreated player reuses this cached source.
                mediaSource = source

                controller.setMediaSources(Collections.singletonList<MediaSource>(source))

            }?:run{
                controller.setMediaItems(Collections.singletonList(item))
            }

            controller.prepare()
        }



    }

    interface PlayerListener {
        fun onPlaybackState(state:Int)
        fun onReady(duration:Long)
        fun onPlayingChanged(playing:Boolean)
        fun onError(error:PlaybackException)
        fun onPositionChanged(positionMs:Long)
    }
}
