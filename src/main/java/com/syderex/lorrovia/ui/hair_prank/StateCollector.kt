/*
 * Turns each UI event from the view model's event flow into a screen action: binding the back
 * camera preview, requesting permissions, navigating, showing an interstitial, or changing the GIF
 * view and the player. observe suspends while it collects, so it keeps reacting for as long as its
 * calling coroutine runs. A pause event passes requestPermissions two callbacks; the first calls
 * the view model's setCamera(false), and the second takes a Boolean that picks between sending a
 * stop event and opening the permission dialog.
 */
package com.syderex.lorrovia.ui.hair_prank

import android.os.SystemClock
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import app.ads.AdManager
import com.syderex.lorrovia.R
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects [HairPrankViewModel.eventFlow] events and reacts to play, pause, stop, and reset actions.
 */
class StateCollector(
    private val fragment: HairPrankFragment
) {

    suspend fun observe() {
        fragment.viewModel.eventFlow.collect(StateEmitter(fragment))
    }

    /**
     * Handles UI events for the hair prank screen such as navigation, camera
     * permission flows, and playback state changes.
     */
    class StateEmitter(
        private val fragment: HairPrankFragment
    ) : FlowCollector<HairPrankViewModel.UiEvent> {
        override suspend fun emit(event: HairPrankViewModel.UiEvent) {
            if (event is HairPrankViewModel.UiEvent.PlayEvent) {
                // requireContext throws when the fragment has no context, so a play event that
                // arrives after detachment does nothing.
                if (fragment.context != null) {
                    val future = ProcessCameraProvider.getInstance(fragment.requireContext())
                    // The listener runs on the main executor after the provider future completes,
                    // so it can touch the preview view.
                    future.addListener(
                        {
                            try {
                                val cameraProvider = future.get()
                                val preview = Preview.Builder().build()
                                preview.setSurfaceProvider(fragment.binding!!.previewView.surfaceProvider)
                                val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
                                // Unbinding everything first means a repeated play event replaces
                                // the earlier preview binding. Binding to viewLifecycleOwner ties
                                // the camera to the fragment's view.
                                cameraProvider.unbindAll()
                                cameraProvider.bindToLifecycle(fragment.viewLifecycleOwner, cameraSelector, preview)
                            } catch (e: Exception) {
                                // Any failure from get or from binding is only printed, so the
                                // preview stays empty.
                                e.printStackTrace()
                            }
                        },
                        ContextCompat.getMainExecutor(fragment.requireContext())
                    )
                }
            } else if (event is HairPrankViewModel.UiEvent.PauseEvent) {
                fragment.requestPermissions(
                    fragment.permissions,
                    ResetPlaybackLambda(fragment),
                    OnFlagClearedLambda(fragment)
                )
            } else if (event is HairPrankViewModel.UiEvent.StopEvent) {
                fragment.navigateTo(R.id.homeFragment, null)
            } else if (event is HairPrankViewModel.UiEvent.ResetEvent) {
                AdManager.maybeShowInterstitial(
                    fragment.requireActivity(),
                    NavigateActionCallback(fragment)
                )
            } else if (event is HairPrankViewModel.UiEvent.ChangeStatePlay) {
                val gifView = fragment.binding!!.gifView
                // Switch the GIF view's play state, then redraw it
                if (event.canPlay) {
                    val state = gifView.playState
                    // Only states other than 0, 1 and 3 are moved to 3. For example, 2 becomes 3,
                    // while 0 stays 0. refresh runs in every case.
                    if (state != 0 && state != 3 && state != 1) {
                        gifView.playState = 3
                        gifView.requestLayout()
                        gifView.invalidate()
                    }
                    gifView.refresh()
                } else {
                    val state = gifView.playState
                    if (state != 2 && state != 1) {
                        // From state 0 this stores the current uptime. From state 3 it keeps the
                        // stored accumulatedTime, and either way the state becomes 2 with
                        // currentTime reset to 0.
                        if (state != 3) {
                            gifView.accumulatedTime = SystemClock.uptimeMillis()
                        }
                        gifView.playState = 2
                        gifView.currentTime = 0
                        gifView.requestLayout()
                        gifView.invalidate()
                    }
                    gifView.refresh()
                }
            } else if (event is HairPrankViewModel.UiEvent.UpdatePlayWhenReady) {
                val canPlay = event.playWhenReady
                fragment.binding!!.gifView.setPlayWhenReady(canPlay)
            } else if (event is HairPrankViewModel.UiEvent.NextEvent) {
                // A null vibrator skips the cancel. Audio and GIF playback stop regardless.
                fragment.vibrator?.cancel()
                fragment.mediaPlayerUtility.setPlaying(false)
                fragment.binding!!.gifView.setPlayWhenReady(false)
            }
        }
    }
}
