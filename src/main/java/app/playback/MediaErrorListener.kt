/*
 * Marks owner as unprepared, resets the failed MediaPlayer and notifies owner.playerListener.
 * Returning true marks the error as handled, so MediaPlayer does not call OnCompletion.
 */
package app.playback

import android.media.MediaPlayer

class MediaErrorListener(val owner:AudioPlayer) : MediaPlayer.OnErrorListener {

    override fun onError(
        mp: MediaPlayer?, what: Int,
        extra: Int
    ): Boolean {

        this@MediaErrorListener.owner.isPrepared= false

        mp!!.reset()
        this@MediaErrorListener.owner.playerListener.onPlayerError()

        return true
    }
}
