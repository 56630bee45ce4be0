/*
 * Shows a simulated incoming video call: while the ringing layout is visible it rings and vibrates
 * according to the device ringer mode, and otherwise it drives a looping video player. setUp
 * creates the vibrator and player, and onReady then starts CallingStateCollector while the view
 * lifecycle is started. onResume and onLeave switch ringing or player volume depending on which
 * layout is visible. The player, vibrator and ringtone fields are internal so helpers in this
 * package, such as HangUpListener, can stop them.
 */
package com.syderex.lorrovia.ui.calling

import android.media.AudioManager
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import androidx.core.content.getSystemService
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import app.base.BaseBindingFragment
import app.binding.CallingBindingBase
import app.calling.CallingListener
import app.events.collectOnViewLifecycleStarted
import app.events.sendToChannel
import app.playback.ExoPlayerHolder
import app.prank.toast.ToastUtils
import assetpack.PermissionChecker
import com.syderex.lorrovia.R
import com.syderex.lorrovia.ui.activity.MainActivity
import kotlinx.coroutines.launch

class CallingFragment : BaseBindingFragment<CallingBindingBase>() {

    val viewModel: CallingViewModel by viewModels()

    internal var player: ExoPlayerHolder? = null

    internal var vibrator: Vibrator? = null

    internal var ringtone: Ringtone? = null


    override fun getLayoutId(): Int = R.layout.fragment_video_call

    /**
     * The player is released before the superclass tears down the view, while the player view it
     * was built on still exists.
     */
    override fun onDestroyView() {
        player?.releasePlayer()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // A visible rootLayout means the call is still ringing; otherwise resuming only restores
        // the player volume that onLeave set to zero.
        if (binding!!.rootLayout.isVisible) {
            try {
                val actualDefaultRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(
                    requireContext(), RingtoneManager.TYPE_RINGTONE
                )
                // A fresh Ringtone is taken from the user's default ringtone on each resume and
                // stored in the field, so onLeave and HangUpListener can stop it.
                val ringtone = RingtoneManager.getRingtone(requireContext(), actualDefaultRingtoneUri)
                // Looping needs API 28; on older versions the ringtone plays once.
                if (PermissionChecker.isSdkAtLeast(28)) {
                    ringtone.isLooping = true
                }
                this.ringtone = ringtone
            } catch (e: SecurityException) {
                // Ringtone not accessible; the call continues without it
            }
            // The pattern waits 0 ms, vibrates 500 ms, then pauses 500 ms; repeat index 0 loops it
            // from the start until cancel() is called.
            val pattern = longArrayOf(0L, 500L, 500L)
            // Ring and vibrate according to the device ringer mode
            context?.getSystemService<AudioManager>()?.let { audioManager ->
                when (audioManager.ringerMode) {
                    AudioManager.RINGER_MODE_VIBRATE -> {
                        if (PermissionChecker.isSdkAtLeast(26)) {
                            vibrator?.vibrate(VibrationEffect.createWaveform(pattern, 0))
                        } else {
                            vibrator?.vibrate(pattern, 0)
                        }
                    }
                    AudioManager.RINGER_MODE_NORMAL -> {
                        try {
                            ringtone?.play()
                        } catch (e: Exception) {
                            // Playback failure is ignored
                        }
                        // The system setting is read with a default of 0, so in normal mode the
                        // phone vibrates only when the setting is exactly 1.
                        if (1 == Settings.System.getInt(
                                requireContext().contentResolver, "vibrate_when_ringing", 0
                            )
                        ) {
                            if (PermissionChecker.isSdkAtLeast(26)) {
                                vibrator?.vibrate(VibrationEffect.createWaveform(pattern, 0))
                            } else {
                                vibrator?.vibrate(pattern, 0)
                            }
                        }
                    }
                }
            }
        } else {
            player?.run {
                player?.volume = 1f
            }
        }
    }

    override fun getStatusBarColor(): Int {
        val menuResId = 0
        return menuResId
    }


    override fun getDestinationId(): Int {
        val menuResId = 2131362008
        return menuResId
    }

    /**
     * Back does not navigate directly; it queues EndCall on the view model channel for whichever
     * code collects events.
     */
    override fun onBackPressed() {
        viewModel.sendToChannel(
            viewModel._events,
            CallingViewModel.UiEvent.EndCall
        )
    }


    /**
     * This mirrors onResume: with the controls shown the player is only muted so it can resume,
     * and otherwise ringing and vibration are stopped.
     */
    override fun onLeave() {
        if (binding!!.controlsLayout.isVisible) {
            player?.run {
                player?.volume = 0f
            }
        } else {
            vibrator?.cancel()
            ringtone?.stop()
        }
    }

    override fun setUp() {
        binding!!.setViewModel(viewModel)
        binding!!.adView.showAd(true, "5225")
        (requireActivity() as MainActivity).showMainView()
        // If no Vibrator service is available this stays null, and every vibrate call is skipped
        // through the safe calls.
        vibrator = context?.getSystemService<Vibrator>()
        ExoPlayerHolder(
            playerView = binding!!.playerView, context = requireContext(), progressIntervalMs = 1000L
        ).apply {
            // The listener gets this fragment, so player callbacks can reach its binding and
            // fields.
            listener = CallingListener(this@CallingFragment)
            this@CallingFragment.player = this
            setRepeat(enabled = true)
        }
        // createPlayer runs after the listener and repeat mode are set on the holder.
        player!!.createPlayer()
        if (!PermissionChecker.isGranted(requireContext())) {
            context?.let { ToastUtils.showToast(it, R.string.message_grant_permission_use_prank) }
        }
    }

    override fun onReady() {
        // Collection follows the view lifecycle, so state is only applied while the view is at
        // least started.
        collectOnViewLifecycleStarted {
            launch { CallingStateCollector(this@CallingFragment).collectStates() }
        }
    }


    override fun getStatusBarMode(): Int {
        val menuResId = 2
        return menuResId
    }

}
