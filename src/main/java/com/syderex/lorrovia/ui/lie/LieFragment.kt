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
import base.BaseFragment
import com.syderex.lorrovia.R
import com.syderex.lorrovia.ui.activity.MainActivity
import app.binding.LieBinding
import kotlinx.coroutines.launch
import util.collectOnViewLifecycleStarted

class LieFragment : BaseFragment<LieBinding>() {
    private lateinit var mediaPlayer: MediaPlayer
    private val viewModel: LieViewModel by viewModels()

    private var isPrepared = false
    private var vibrator: Vibrator? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun initViews() {
        binding!!.viewModel = viewModel
        binding!!.adView.showAd(true, "5225")
        (requireActivity() as MainActivity).showMainView()

        vibrator =
            context?.let { ContextCompat.getSystemService(it, Vibrator::class.java) }

        mediaPlayer = MediaPlayer().apply {
            setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
            )
            // prepareAsync returns before the player is ready, so playback starts here.
            setOnPreparedListener {
                start()
            }
            setOnCompletionListener {
                vibrator?.cancel()
            }
            // Returning true marks the error as handled, so the completion listener does not run
            // for it.
            setOnErrorListener { _, _, _ ->
                true
            }
        }

        binding!!.secondIcon.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Only the first ACTION_DOWN of a press starts the sound; isPrepared stays
                    // true until ACTION_UP clears it.
                    if (!isPrepared) {
                        isPrepared = true
                        playResource(R.raw.lie)
                    }
                    true
                }

                MotionEvent.ACTION_UP -> {
                    isPrepared = false
                    resetMediaPlayer()
                    vibrator?.cancel()
                    true
                }

                else -> false
            }
        }

    }

    override fun onResume() {
        super.onResume()
        viewModel.handler.post(viewModel.runnable)
    }

    override fun stopEffects() {
        // The runnable is posted again on every onResume, so it is removed here to stop it
        // repeating.
        viewModel.handler.removeCallbacks(viewModel.runnable)
        viewModel.viewModelScope.launch {
            viewModel.reset()
        }
        resetMediaPlayer()
        vibrator?.cancel()
    }

    override fun getLayoutId() = R.layout.lie_fragment

    override fun onDestroyView() {
        // A new player is built in initViews, so this one is released with its view.
        mediaPlayer.reset()
        mediaPlayer.release()
        super.onDestroyView()
    }

    override fun isAdEnabled(): Boolean = true

    override fun getContainerId(): Int = R.id.adContainer

    override fun getPlaceholderId(): Int = ZERO

    override fun observeState() {
        collectOnViewLifecycleStarted { scope ->
            scope.launch {
                viewModel.soundEvent.collect { resId -> playResource(resId) }
            }
        }
    }

    private fun playResource(resId: Int) {
        // setDataSource is only accepted in the Idle state, so the player is reset first; this
        // also cuts off any sound still playing.
        resetMediaPlayer()
        // requireContext below would throw once the fragment is detached.
        if (context == null) return
        val uri =
            Uri.parse("android.resource://${requireContext().packageName}/$resId")
        mediaPlayer.setDataSource(requireContext(), uri)
        mediaPlayer.prepareAsync()
    }

    private fun resetMediaPlayer() {
        mediaPlayer.stop()
        mediaPlayer.reset()
    }

    companion object {
        const val ZERO = 0
    }
}
