/*
 * Requests and releases audio focus for media playback, using AudioFocusRequest on Android O and
 * later and the deprecated stream call below that. requestFocus reports an immediate grant through
 * callback.onFocusGained and records a delayed grant in delayedFocus. AudioFocusListener later
 * reads and clears these flags under lock. Once focusRequested is set, further requests skip the
 * system and just call onFocusGained, until abandonFocus clears the flag. delayedResume abandons
 * focus when it runs on the main-thread handler, and every requestFocus cancels it first.
 */
package app.playback

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.annotation.RequiresApi

class AudioFocusManager(context:Context, val callback:AudioFocusCallback) {

    val audioManager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    var focusRequested = false
    var delayedFocus = false
    var transientLoss = false
    val lock = Any()
    val handler = Handler(Looper.getMainLooper())
    val delayedResume = Runnable { abandonFocus() }
    @RequiresApi(26)
    var focusRequest: AudioFocusRequest? = null
    val focusListener = AudioFocusListener(this)

    interface AudioFocusCallback {
        fun onFocusLost()
        fun onFocusLostTransient()
        fun onFocusGained()
    }


    fun requestFocus() {
        handler.removeCallbacks(delayedResume)
        if (focusRequested) {
            callback.onFocusGained()
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (focusRequest == null) {

                val audioFocusRequestBuilder = AudioFocusRequest.Builder(
                    AudioManager.AUDIOFOCUS_GAIN)

                val audioAttributesBuilder = AudioAttributes.Builder()
                audioAttributesBuilder.setUsage(AudioAttributes.USAGE_MEDIA)
                audioAttributesBuilder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                audioFocusRequestBuilder.setAudioAttributes(audioAttributesBuilder.build())
                audioFocusRequestBuilder.setAcceptsDelayedFocusGain(true)
                audioFocusRequestBuilder.setOnAudioFocusChangeListener(focusListener, handler)

                focusRequest = audioFocusRequestBuilder.build()
            }
            val result = audioManager.requestAudioFocus(focusRequest!!)
            synchronized(lock) {
                when (result) {
                    AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> {
                        callback.onFocusGained()
                    }
                    // A delayed grant gets no callback here. It waits for AUDIOFOCUS_GAIN in the
                    // listener, which then calls onFocusGained.
                    AudioManager.AUDIOFOCUS_REQUEST_DELAYED->{
                        delayedFocus = true
                    }
                }
            }
        } else {
            @Suppress("DEPRECATION")
            val result: Int = audioManager.requestAudioFocus(focusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN)

            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                callback.onFocusGained()
            }
        }
        // Set even when the request was refused or delayed, so the next call goes straight to
        // onFocusGained without asking the system.
        focusRequested = true
    }

    fun abandonFocus() {
        focusRequested = false

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
        } else {
            @Suppress("DEPRECATION")
            audioManager.abandonAudioFocus(focusListener)
        }
    }
}
