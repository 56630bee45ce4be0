/*
 * Runs a prank screen that binds HairPrankViewModel to its layout, plays looping media and reacts
 * to camera permission and settings results. setUp builds the player and feeds GIF play state into
 * the view model. onReady registers two fragment result listeners and starts six collectors that
 * each receive this fragment. onStart checks the camera permission on every start, and
 * onDestroyView cancels vibration and releases the player.
 */
package com.syderex.lorrovia.ui.hair_prank

import android.Manifest
import android.app.Application
import android.os.Vibrator
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import assetpack.PermissionChecker
import app.base.BaseBindingFragment
import com.syderex.lorrovia.R
import com.syderex.lorrovia.ui.activity.MainActivity
import com.syderex.lorrovia.widgets.gif.GifView
import app.binding.HairPrankBindingBase
import app.events.collectOnViewLifecycleStarted
import app.events.sendToChannel
import extensions.openAppSettings
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.playback.ExoPlayerHolder

class HairPrankFragment : BaseBindingFragment<HairPrankBindingBase>() {

    val viewModel: HairPrankViewModel by viewModels()
    /**
     * Nothing shown assigns it, so the cancel in onDestroyView does nothing while it stays null.
     */
    var vibrator: Vibrator? = null
    /**
     * Assigned only in setUp, so onDestroyView throws if setUp never ran.
     */
    lateinit var mediaPlayerUtility: ExoPlayerHolder

    // Permissions list
    val permissions = listOf(Manifest.permission.CAMERA)

    override fun getLayoutId(): Int = R.layout.fragment_hair_prank
    override fun getDestinationId(): Int = R.id.phrasesFragment

    override fun setUp() {
        // The !! throws if the binding is still null when setUp runs.
        val binding = binding!!
        binding.setViewModel(viewModel)

        binding.bannerView.showAd(true, "5225")
        (requireActivity() as MainActivity).showMainView()

        // 1. Media player setup
        mediaPlayerUtility = ExoPlayerHolder(null, requireContext(), 1000L)
        mediaPlayerUtility.setRepeat(true)
        mediaPlayerUtility.createPlayer()

        // 2. The GIF's play state is the screen's play state (states 0 and 3 play)
        binding.gifView.listener = GifView.Listener { isPlaying ->
            viewModel.playState.update { isPlaying }
        }
    }

    override fun onReady() {
        setFragmentResultListener("camera_request") { _, bundle ->
            val isCameraGrant = bundle.getBoolean("camera_result", false)
            // A true camera_result opens the app settings, while false or a missing key does
            // nothing.
            if (isCameraGrant){
                 context?.openAppSettings()
            }
        }

        setFragmentResultListener("setting_request") { _, bundle ->
            val isDataUpdated = bundle.getBoolean("setting_result", false)
            // Appending "+" keeps each new value different from the last, so repeated results
            // still change it: "a" becomes "a+" and then "a++".
            if (isDataUpdated) {
                // A new value in sourceState reloads the current tool's sound at its saved index.
                viewModel.sourceState.update { "$it+" }
            }
        }

        // Each collector gets its own launch, so one collector suspending does not hold up the
        // others.
        collectOnViewLifecycleStarted {
            launch { VibrationCollector(this@HairPrankFragment).collect() }
            launch { MediaUriCollector(this@HairPrankFragment).collect() }
            launch { GifCollector(this@HairPrankFragment).collect() }
            launch { PlaybackSpeedCollector(this@HairPrankFragment).observe() }
            launch { PlayVibrationCollector(this@HairPrankFragment).observe() }
            launch { StateCollector(this@HairPrankFragment).observe() }
        }
    }

    override fun onDestroyView() {
        // Stops any ongoing vibration and frees the player before the view goes away.
        vibrator?.cancel()
        mediaPlayerUtility.releasePlayer()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // 1. Check & update permission-state flow
        if (!PermissionChecker.hasPermissions(viewModel.getApplication<Application>(), permissions)) {
            // When the permission is granted, a PlayEvent is sent instead, and cameraState is
            // never set to true here.
            viewModel.cameraState.update { false }
        }else{
            viewModel.sendToChannel(viewModel.events, HairPrankViewModel.UiEvent.PlayEvent)
        }
    }
}
