/*
 * Because onError returns true, the error counts as handled and MediaPlayer does not go on to call
 * its completion listener.
 */
package listener

import android.media.MediaPlayer

/** A video that fails to play is skipped silently: the error is handled, no dialog is shown. */
class VideoErrorListener(val kind: Int) : MediaPlayer.OnErrorListener {
    override fun onError(mediaPlayer: MediaPlayer?, what: Int, extra: Int): Boolean = true
}
