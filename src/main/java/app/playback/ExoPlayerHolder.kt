package app.playback

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.ui.StyledPlayerView
import m5.s_2
import m5.u_2
import o5.g0_2
import o5.q_2
import y4.a0_2
import z3.c0_2
import z3.n_2
import z3.p0_2
import z3.t_2
import java.util.Collections

/**
 * Holds at most one player. The resume fields, repeatOn and playbackSpeed outlive releasePlayer,
 * so the next createPlayer continues where the last player stopped.
 */
class ExoPlayerHolder(val playerView: StyledPlayerView?,
                      val context:Context,
                      progressIntervalMs:Long) {

    var player: c0_2? = null
    var resumeWindow = 0
    var resumePosition = 0L
    var playWhenReady = true
    var repeatOn = false
    var playbackSpeed = 1f

    var mediaItem: p0_2? = null
    var mediaSource: a0_2? = null
    var listener: PlayerListener? = null

    val playerListener = PlayerEventListener(this)
    val focusCallback = PlayerAudioFocusCallback(this)
    /**
     * Created on first use. releasePlayer calls abandonFocus, so releasing also creates the
     * manager if it does not exist yet.
     */
    val audioFocusManager: AudioFocusManager by lazy {
        AudioFocusManager(context, focusCallback)
    }
    val handler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself every progressIntervalMs and stops once player is null or the callback is
     * removed. For example, 500 ms gives two position reports per second.
     */
    val progressRunnable = object : Runnable {
        override fun run() {
            val controller = player ?: return
            val position = controller.currentPosition
            listener?.onPositionChanged(position)
            handler.postDelayed(this, progressIntervalMs)
        }
    }

    fun setPlaying(enabled:Boolean) {
        // The player is not touched here. Playback restarts through onFocusGained, which calls
        // player.V(true) once focus is granted or already requested.
        if (enabled) {
            audioFocusManager.requestFocus()
        }else {
            player?.V(false)
        }
    }

    fun setRepeat(enabled:Boolean) {
        repeatOn = enabled
        // 2 = repeat all, 0 = repeat off
        player?.setRepeatMode(if (enabled) 2
        else  0)
    }

    fun createPlayer() {

        val builder = t_2(context)
        o5.a_2.d(!builder.t)
        builder.t = true
        val rp = c0_2(builder)
        // playerView may be null; the player is then built without a view.
        playerView?.player = rp
        rp.t(playerListener)

        // Saved settings are applied before any media is set.
        rp.V(playWhenReady)
        rp.setRepeatMode(if (repeatOn) 2
        else  0)
        rp.X(playbackSpeed)
        rp.seekTo(resumeWindow,resumePosition)

        // mediaSource takes precedence over mediaItem. With neither set, the player is created
        // without media and is not prepared.
        mediaSource?.let {
            rp.c0()
            val list = Collections.singletonList(it)
            rp.c0()
            rp.T(list)

            // Focus is requested only when the player will start on its own; otherwise
            // setPlaying(true) requests it later.
            if (rp.playWhenReady) {
                audioFocusManager.requestFocus()
            }
            rp.prepare()

            }?:run{
            mediaItem?.let {
                rp.S(Collections.singletonList(it))

                if (rp.playWhenReady) {
                    audioFocusManager.requestFocus()
                }
                rp.prepare()
            }
            }


        // Assigned before the first progress post, so progressRunnable finds the new player.
        player = rp
        handler.post(progressRunnable)

    }

    fun releasePlayer() {
        // Focus and progress updates are stopped before the player is read and cleared.
        audioFocusManager.abandonFocus()
        handler.removeCallbacks(progressRunnable)
        player?.apply {
            // These values are captured before any release step, so the next createPlayer resumes
            // at this window and position.
            resumePosition = currentPosition
            resumeWindow = u()
            this@ExoPlayerHolder.playWhenReady = this.playWhenReady
            c(playerListener)

            // Shut the player down and free its resources
            val releaseMessage = StringBuilder("Release ")
                .append(Integer.toHexString(System.identityHashCode(this))).append(" [ExoPlayerLib/2.18.1] [")
                .append(g0_2.e).append("] [")
            val registeredModules = synchronized(z3.g0_2::class.java) {
                z3.g0_2.b
            }
            q_2.e("ExoPlayerImpl", releaseMessage.append(registeredModules).append("]").toString())
            c0()
            if (g0_2.a_5 < 21) {
                val track = P
                if (track != null) {
                    track.release()
                    P = null
                }
            }
            z.a()
            val volumeManager = B
            val volumeReceiver = volumeManager.e
            if (volumeReceiver != null) {
                try {
                    volumeManager.a.unregisterReceiver(volumeReceiver)
                } catch (e: RuntimeException) {
                    q_2.g("StreamVolumeManager", "Error unregistering stream volume receiver", e)
                }
                volumeManager.e = null
            }
            val audioFocus = A
            audioFocus.c = null
            audioFocus.a()
            if (!k.z()) {
                l.d(10, androidx.constraintlayout.core.state.b(21))
            }
            l.c()
            i.c()
            t.f(r)
            val releasedInfo = j0.f(1)
            j0 = releasedInfo
            val resetInfo = releasedInfo.a(releasedInfo.b)
            j0 = resetInfo
            resetInfo.p = resetInfo.r
            j0.q = 0L
            r.release()
            h.c()
            Q()
            val surface = R
            if (surface != null) {
                surface.release()
                R = null
            }
            d0 = a5.c_2.b
        }
        // With player null, progressRunnable and the focus callbacks do nothing until createPlayer
        // runs again.
        player = null

    }



    /**
     * The item is always stored. If no player exists yet, nothing else happens and createPlayer
     * picks up mediaItem later.
     */
    fun setMedia(item : p0_2, streamConfig: n5.q_2?){
        this.mediaItem = item
        player?.let{ controller ->
            streamConfig?.let{ cache ->
                // Cached data source over an HTTP upstream
                val cacheFactory = n5.c_2.a_2()
                cacheFactory.a = cache
                val upstreamFactory = s_2.a_2()
                upstreamFactory.e = true
                cacheFactory.c = upstreamFactory
                cacheFactory.d = 2
                val extractorsFactory = f4.f_2()
                val extractorFactory = androidx.camera.camera2.interop.c_2(extractorsFactory, 17)
                val drmLock = Any()
                val loadErrorPolicy = u_2()
                val drmConfig = item.b.c
                val sessionManager: com.google.android.exoplayer2.drm.f_2 =
                    if (drmConfig != null && g0_2.a_5 >= 18) {
                        synchronized(drmLock) {
                            var manager: com.google.android.exoplayer2.drm.b? = null
                            if (!g0_2.a(drmConfig, null)) {
                                manager = com.google.android.exoplayer2.drm.c_2.b(drmConfig)
                            }
                            manager!!
                        }
                    } else {
                        com.google.android.exoplayer2.drm.f_2.a
                    }

                // 1048576 bytes between continue-loading checks
                val source = a0_2(item,
                    cacheFactory,
                    extractorFactory,
                    sessionManager,
                    loadErrorPolicy,
                    1048576)

                // Kept so that a later createPlayer reuses this source instead of rebuilding it.
                mediaSource = source

                controller.c0()
                controller.T(Collections.singletonList(source))

            }?:run{
                controller.S(Collections.singletonList(item))
            }

            // prepare runs for both the cached and the direct branch.
            controller.prepare()
        }



    }

    /**
     * Receives state, readiness, playing and error events, plus a position every
     * progressIntervalMs from progressRunnable.
     */
    interface PlayerListener {
        fun onPlaybackState(state:Int)
        fun onReady(duration:Long)
        fun onPlayingChanged(playing:Boolean)
        fun onError(error:n_2)
        fun onPositionChanged(positionMs:Long)
    }
}
