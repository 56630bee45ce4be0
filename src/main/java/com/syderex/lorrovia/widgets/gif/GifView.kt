/*
 * Plays an `android.graphics.Movie` by picking a playback time in `onDraw`, setting the movie to
 * it and drawing at the origin. The time comes from the clock, a fixed past-the-end value, or a
 * step added on each draw, depending on `playState`. In the free play mode the time wraps within
 * the duration. `setGifMovie` resets the timing and, unless `playWhenReady` is set, switches to
 * stepping state 2. `refresh` then reports the playing state to the listener.
 */
package com.syderex.lorrovia.widgets.gif

import android.content.Context
import android.graphics.Canvas
import android.graphics.Movie
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View

open class GifView(context: Context?, attrs: AttributeSet?) :
    View(context, attrs) {
    private var movie: Movie? = null

    // 0 plays by the clock, 1 jumps past the end, other states advance by a fixed step per frame
    var playState = 0
    var currentTime = 0
    private var playMode = PLAY_MODE_FREELY
    /**
     * This multiplies elapsed time and, in free mode, also the step size.
     */
    private var animationSpeed: Float

    // time the animation started
    private var startTime: Long = 0

    // advanced by a fixed step on each frame while stepping
    var accumulatedTime: Long = 0
    private var playWhenReady = false
    var listener: Listener? = null

    fun interface Listener {
        fun onPlayStateChanged(isPlaying: Boolean)
    }

    /**
     * Reports the play state to the listener. States 0 and 3 count as playing.
     */
    fun refresh() {
        listener?.let {
            val isPlaying = playState == 0 || playState == 3
            it.onPlayStateChanged(isPlaying)
        }
    }

    override fun onDraw(canvas: Canvas) {
        movie?.let {
            val now = SystemClock.uptimeMillis()
            // Zeroed by `setGifMovie`, so the clock restarts on the first draw after a new movie
            // is set.
            if (startTime == 0L) {
                startTime = now
            }
            var duration = it.duration()
            // The 1000 ms fallback is used only for wrapping, so a zero-length movie never makes
            // the modulo divide by zero.
            if (duration == 0) {
                duration = 1000
            }
            when (playState) {
                1 -> {
                    currentTime = it.duration() + 1000
                }
                0 -> {
                    currentTime = ((SystemClock.uptimeMillis() - startTime) * animationSpeed).toInt()
                }
                else -> {
                    // In free mode at speed 1.5 the step is 15 ms, and the elapsed span is scaled
                    // by 1.5 again.
                    val timeDelta =
                        if (playMode == PLAY_MODE_FREELY) {
                            (10 * animationSpeed).toInt()
                        } else {
                            10
                        }
                    accumulatedTime += timeDelta.toLong()
                    currentTime = ((accumulatedTime - startTime) * animationSpeed).toInt()
                }
            }
            // Example: a duration of 2000 and a time of 2500 wrap to 500. Because free-mode times
            // stay below the duration, state 0 keeps requesting frames forever. Without wrapping,
            // redraws stop once the end is passed.
            if (playMode == PLAY_MODE_FREELY) {
                if (playState != 1) {
                    currentTime = currentTime % duration
                }
            }
        }
        when (playState) {
            1 -> {
                accumulatedTime = 0
                movie?.setTime(currentTime)
                movie?.draw(canvas, 0f, 0f)
            }
            // State 2 requests no further frames, so its steps advance only when something else
            // redraws the view.
            2 -> {
                movie?.setTime(currentTime)
                movie?.draw(canvas, 0f, 0f)
            }
            else -> {
                movie?.setTime(currentTime)
                movie?.draw(canvas, 0f, 0f)
                if (currentTime < (movie?.duration() ?: 0)) {
                    // schedule another frame
                    invalidate()
                }
            }
        }
    }

    /**
     * The view takes the movie's pixel size and ignores the parent's constraints.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        movie?.let {
            setMeasuredDimension(it.width(), it.height())
        } ?: kotlin.run {
            setMeasuredDimension(suggestedMinimumWidth, suggestedMinimumHeight)
        }
    }

    fun setGIFResource(resId: Int) = Unit

    companion object {
        const val PLAY_MODE_FREELY = 101
    }

    init {
        animationSpeed = 1.0f
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    fun setAnimationSpeed(speed: Float) {
        animationSpeed = speed
    }

    /**
     * A null movie is ignored, and the current movie and state are kept.
     */
    fun setGifMovie(movie: Movie?) {
        if (movie == null) return
        playState = 0
        this.movie = movie
        currentTime = 0
        startTime = 0
        requestLayout()
        invalidate()
        // Without auto-play, the step base is set to now and drawing moves to state 2.
        if (!playWhenReady) {
            accumulatedTime = SystemClock.uptimeMillis()
            playState = 2
            currentTime = 0
            requestLayout()
            invalidate()
        }
        refresh()
    }

    fun setPlayMode(mode: Int) {
        playMode = mode
    }

    fun setPlayWhenReady(value: Boolean?) {
        // A null argument throws `NullPointerException`.
        playWhenReady = value!!
    }
}
