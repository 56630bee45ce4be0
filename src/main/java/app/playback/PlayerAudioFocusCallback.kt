package app.playback

/**
 * Every callback does nothing while owner.player is null, such as after releasePlayer.
 */
class PlayerAudioFocusCallback(val owner:ExoPlayerHolder) : AudioFocusManager.AudioFocusCallback {

    override fun onFocusLost() {
        owner.player?.V(false)
    }

    override fun onFocusLostTransient() {
        owner.player?.V(false)
    }

    override fun onFocusGained() {
        owner.player?.V(true)
    }
}
