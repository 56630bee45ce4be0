/*
 * Any focus loss, transient or not, clears the owner's player.playWhenReady, and a gain sets it;
 * when there is no player, each call does nothing.
 */
package app.playback

class PlayerAudioFocusCallback(val owner:ExoPlayerHolder) : AudioFocusManager.AudioFocusCallback {

    override fun onFocusLost() {
        owner.player?.playWhenReady = false
    }

    override fun onFocusLostTransient() {
        owner.player?.playWhenReady = false
    }

    override fun onFocusGained() {
        owner.player?.playWhenReady = true
    }
}
