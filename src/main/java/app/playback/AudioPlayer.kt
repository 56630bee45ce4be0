/*
 * Drives a MediaPlayer that plays a file path or an asset, reports state and progress to a
 * PlayerListener, and reacts to audio focus changes. prepare() builds a fresh player, wires its
 * listeners, starts async loading and starts a 200 ms progress poll. The prepared flag tracks
 * whether the current player can start, and playWhenReady makes it start once preparation
 * finishes.
 */
package app.playback

import android.content.Context
import android.content.res.AssetManager
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper

class AudioPlayer(private val context: Context, private val listener: PlayerListener) :
  AudioFocusManager.AudioFocusCallback {

  enum class PlayerState {
    IDLE,
    READY,
    ENDED
  }

  interface PlayerListener {
    fun setState(state: PlayerState) {}
    fun onCompletion() {}
    fun onPlayerError() {}
    fun onUpdate() {}
    fun onProgress() {}
  }

  /**
   * Created on first use, with this player as its callback.
   */
  val controller = lazy { AudioFocusManager(context, this) }
  var player: MediaPlayer? = null
  var path = ""
  var prepared = false
  var playWhenReady = false
  var fromAssets = false
  private val volume = 1f
  private var errorCount = 0
  val handler = Handler(Looper.getMainLooper())
  private val pollIntervalMs = 200L
  /**
   * Re-posts itself every pollIntervalMs while a player exists. Once the player is null the loop
   * ends, and only a later prepare() restarts it.
   */
  val progressPoller =
    object : Runnable {
      override fun run() {
        if (player != null) {
          player!!.currentPosition
          listener.onProgress()
          handler.postDelayed(this, pollIntervalMs)
        }
      }
    }

  override fun onFocusLost() {
    if (prepared) {
      player?.pause()
    }
    listener.onUpdate()
  }

  override fun onFocusLostTransient() {
    if (player != null) {
      val mediaPlayer = player!!
      // Stop is called only on a prepared or playing player. reset then returns it to idle, so a
      // later focus gain reloads the source.
      if (prepared || mediaPlayer.isPlaying) {
        mediaPlayer.stop()
      }
      controller.value.abandonFocus()
      prepared = false
      mediaPlayer.reset()
      listener.setState(PlayerState.IDLE)
    }
    listener.onUpdate()
  }

  override fun onFocusGained() {
    if (player != null) {
      val mediaPlayer = player!!
      if (prepared) {
        mediaPlayer.start()
      } else {
        playWhenReady = true
        mediaPlayer.reset()
        loadSource(mediaPlayer)
      }
    }
    listener.onUpdate()
  }

  fun prepare() {
    listener.setState(PlayerState.IDLE)
    prepared = false
    player?.release()
    player = null
    val newPlayer = MediaPlayer()
    newPlayer.setAudioAttributes(
      AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()
    )
    newPlayer.setOnPreparedListener { mp ->
      mp.setVolume(volume, volume)
      prepared = true
      listener.setState(PlayerState.READY)
      if (playWhenReady) {
        mp.start()
      }
    }
    newPlayer.setOnCompletionListener {
      prepared = false
      listener.setState(PlayerState.ENDED)
      listener.onCompletion()
    }
    // Returning true marks the error as handled, so no completion callback follows. The player is
    // released and dropped, and a new prepare() is needed.
    newPlayer.setOnErrorListener { mp, err, extra ->
      errorCount++
      listener.onPlayerError()
      try {
        mp.release()
      } catch (ignored: Exception) {}
      player = null
      prepared = false
      listener.setState(PlayerState.IDLE)
      true
    }
    loadSource(newPlayer)
    player = newPlayer
    handler.post(progressPoller)
  }

  fun loadSource(mp: MediaPlayer) {
    // An empty path leaves the player unloaded and the prepared flag false.
    if (path.length == 0) {
      return
    }
    if (!fromAssets) {
      mp.setDataSource(path)
      mp.prepareAsync()
    } else {
      try {
        val assets: AssetManager? = context.assets
        if (assets != null) {
          val fd = assets.openFd(path)
          if (fd != null) {
            mp.setDataSource(fd.fileDescriptor, fd.startOffset, fd.length)
            fd.close()
            mp.prepareAsync()
          }
        }
      } catch (ignored: Exception) {}
    }
  }
}
