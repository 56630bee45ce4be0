package com.syderex.lorrovia.ui.hair_prank

import android.Manifest
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Vibrator
import android.os.VibratorManager
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import assetpack.PermissionChecker
import base.BaseFragment
import com.syderex.lorrovia.R
import com.syderex.lorrovia.ui.activity.MainActivity
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import app.binding.HairPrankBindingBase
import events.collectOnViewLifecycleStarted
import events.sendToChannel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.playback.ExoPlayerHolder
import util.PermissionNames

class HairPrankFragment : BaseFragment<HairPrankBindingBase>() {

    private val viewModel: HairPrankViewModel by viewModels()
    private var vibrator: Vibrator? = null
    private lateinit var mediaPlayerUtility: ExoPlayerHolder

    // Permissions list
    private val permissions = listOf(Manifest.permission.CAMERA)

    override fun getLayoutId(): Int = R.layout.fragment_hair_prank
    override fun getContainerId(): Int = R.id.container
    override fun getMenuId(): Int = 0

    override fun setupViews() {
        binding.setViewModel(viewModel)

        binding.bannerView.showAd(true, "5225")
        (requireActivity() as MainActivity).showMainView()

        // 1. Media player setup
        mediaPlayerUtility = ExoPlayerHolder(null, requireContext(), 1000L)
        mediaPlayerUtility.setRepeat(true)
        mediaPlayerUtility.createPlayer()

        // 2. Responsive image (two thirds of the screen width)
        val flickerWidth = (PermissionNames.screenWidth(requireContext()) * 2 / 3.0f).toInt()

        binding.prankImage.updateLayoutParams {
            width  = flickerWidth
            // With a 1080 px wide screen, flickerWidth is 720 and the height is (720 *
            // 1.473).toInt() = 1060.
            height = (flickerWidth * 1.473).toInt()
        }

        binding.prankImage.requestLayout()
        binding.playerView.requestLayout()

        // 3. Player state listener
        binding.playerView.onStateChanged = {
            syncPlayback()
        }

        // 4. Initial state sync
        if (context?.let { PermissionChecker.hasAll(it, permissions) } == true) {
            viewModel.setCamera(true)
        }

    }

    // Plays only while the player is idle (0) or ready (3)
    override fun syncPlayback(){
        binding.playerView.setPlayWhenReady(binding.playerView.playbackState==0 || binding.playerView.playbackState==3)
    }

    override fun registerListeners() {
        setFragmentResultListener("camera_request") { _, bundle ->
            val isCameraGrant = bundle.getBoolean("camera_result", false)
            if (isCameraGrant){
                 // This expects the fragment context to be Hilt's FragmentContextWrapper; the cast
                 // throws if it is anything else.
                 context?.let { PermissionChecker.onCameraGranted(it as FragmentContextWrapper) }
            }
        }

        setFragmentResultListener("setting_request") { _, bundle ->
            val isDataUpdated = bundle.getBoolean("setting_result", false)
            if (isDataUpdated) {
                // This runs in viewModelScope, so the settings reload continues even if this view
                // is destroyed first.
                viewModel.viewModelScope.launch {
                    viewModel.loadSettings()
                }
            }
        }

        collectOnViewLifecycleStarted { scope ->

            scope.launch {
                viewModel.prankVibration.collect {
                    // The vibrator is fetched again on each prankVibration emission. From API 31
                    // it comes from VibratorManager, before that from the deprecated service. It
                    // stays null while the fragment has no context.
                    vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        (context?.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager?)?.defaultVibrator
                    } else {
                        @Suppress("DEPRECATION")
                        context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
                    }
                }
            }

            scope.launch {
                viewModel.mediaUri.collect { mediaSource ->
                    mediaPlayerUtility.changeMediaSource(mediaSource)
                }
            }

            scope.launch {
                viewModel.gifRes.collect { gifRes ->
                    binding.prankImage.setImageResource(gifRes)
                }
            }

            scope.launch {
                viewModel.mediaSpeed.collect { mediaSpeed->
                    mediaPlayerUtility.speed(mediaSpeed)
                }
            }

            scope.launch {
                viewModel.vibrationEffect.collect {
                    // This does nothing until prankVibration has emitted at least once, because
                    // the vibrator starts as null.
                    vibrator?.vibrate(it)
                }
            }

            scope.launch {
                viewModel.state.collect {
                    when(it){
                        is HairPrankViewModel.State.Content -> {
                            syncPlayback()
                        }
                        is HairPrankViewModel.State.OnPlay -> {
                            binding.playerView.setPlayWhenReady(true)
                        }
                        is HairPrankViewModel.State.AlreadyPlaying -> {
                            syncPlayback()
                        }
                        is HairPrankViewModel.State.OnPause -> {
                            binding.playerView.setPlayWhenReady(false)
                        }
                        is HairPrankViewModel.State.OnStop -> {
                            binding.playerView.setPlayWhenReady(false)
                        }
                        else -> {
                            // Any other state pauses playback.
                            binding.playerView.setPlayWhenReady(false)
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        // Stops any ongoing vibration and frees the player before the view goes away.
        // releasePlayer needs setupViews to have set mediaPlayerUtility, or the lateinit access
        // throws.
        vibrator?.cancel()
        mediaPlayerUtility.releasePlayer()
        super.onDestroyView()
    }

    override fun isFullscreen(): Boolean = true

    override fun getScreenType(): Int = 3

    override fun onStart() {
        super.onStart()
        // 1. Check & update permission-state flow
        if (!PermissionChecker.hasAll(viewModel.getApplication<Application>(), listOf(Manifest.permission.CAMERA))) {
            // Without camera permission, only the camera flag is cleared and no play event is
            // sent.
            viewModel.cameraState.update { false }
        }else{
            // A play event is sent on every start while the permission is held, including on
            // return from the background.
            viewModel.sendToChannel(viewModel.eventChannel, HairPrankViewModel.UiEvent.PlayEvent)
        }
    }
}
