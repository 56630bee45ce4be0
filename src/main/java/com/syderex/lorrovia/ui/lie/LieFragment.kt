/*
 * Runs a press-and-hold screen: holding the icon calls the view model's onTouchDown and releasing
 * calls onTouchUp, while a MediaPlayer plays raw resources and the device vibrator is cancelled
 * when playback completes or the screen is left. setUp binds the view model, builds the player and
 * wires the touch listener, and onReady hands this fragment to ObservableDataCollector while the
 * view lifecycle is started. onResume posts the view model's blinkRunnable and onLeave removes it,
 * resets the view model and stops sound and vibration. onDestroyView releases the player that
 * setUp created.
 */
package com.syderex.lorrovia.ui.lie

import android.annotation.SuppressLint
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.os.Vibrator
import android.view.MotionEvent
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import app.base.BaseBindingFragment
import com.syderex.lorrovia.R
import com.syderex.lorrovia.ui.activity.MainActivity
import app.binding.LieBinding
import app.events.collectOnViewLifecycleStarted
import kotlinx.coroutines.launch

class LieFragment : BaseBindingFragment<LieBinding>() {
    lateinit var mediaPlayer: MediaPlayer
    val viewModel: LieViewModel by viewModels()

    var isPrepared = false
    var vibrator: Vibrator? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun setUp() {
        binding!!.setViewModel(viewModel)
        binding!!.adView.showAd(true, "5225")
        (requireActivity() as MainActivity).showMainView()

        vibrator =
            context?.let { ContextCompat.getSystemService(it, Vibrator::class.java) }

        // A new player is built on each setUp, and onDestroyView releases it.
        mediaPlayer = MediaPlayer().apply {
            setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
            )
            // Starting here means each prepareAsync call in playResource leads straight to
            // playback.
            setOnPreparedListener {
                start()
            }
            setOnCompletionListener {
                vibrator?.cancel()
            }
            // Returning true marks the error as handled, so the completion listener is not called
            // after a failure.
            setOnErrorListener { _, _, _ ->
                true
            }
        }

        binding!!.secondIcon.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Only the first ACTION_DOWN of a press starts the scan; isPrepared stays
                    // true until ACTION_UP clears it.
                    if (!isPrepared) {
                        isPrepared = true
                        viewModel.onTouchDown()
                    }
                    true
                }

                MotionEvent.ACTION_UP -> {
                    // Early release resets the scan; the collector stops the sound and vibration.
                    isPrepared = false
                    viewModel.onTouchUp()
                    true
                }

                else -> false
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Each resume posts the runnable again, so the removal in onLeave is needed to keep copies
        // from piling up.
        viewModel.mainHandler.post(viewModel.blinkRunnable)
    }

    override fun onLeave() {
        viewModel.mainHandler.removeCallbacks(viewModel.blinkRunnable)
        // reset runs in a coroutine on the view model's scope, not on a scope tied to this view.
        viewModel.viewModelScope.launch {
            viewModel.reset()
        }
        resetMediaPlayer()
        vibrator?.cancel()
    }

    override fun getLayoutId() = R.layout.fragment_lie

    override fun getDestinationId(): Int = R.id.catsFragment

    /**
     * The player is reset and released before the view goes, so it is unusable until setUp builds
     * a new one.
     */
    override fun onDestroyView() {
        mediaPlayer.reset()
        mediaPlayer.release()
        super.onDestroyView()
    }

    override fun onReady() {
        collectOnViewLifecycleStarted {
            launch {
                ObservableDataCollector(this@LieFragment).collectEvents()
            }
        }
    }

    fun playResource(resId: Int) {
        // The player must be back in its idle state before setDataSource accepts a new source.
        resetMediaPlayer()
        // This check comes before requireContext, which throws when the fragment has no context.
        if (context == null) return
        val uri =
            Uri.parse("android.resource://${requireContext().packageName}/$resId")
        mediaPlayer.setDataSource(requireContext(), uri)
        mediaPlayer.prepareAsync()
    }

    fun resetMediaPlayer() {
        mediaPlayer.stop()
        mediaPlayer.reset()
    }

    companion object {
        const val ZERO = 0
    }
}
