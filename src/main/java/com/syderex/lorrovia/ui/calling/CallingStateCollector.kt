/*
 * Turns each UI event from the calling fragment's view model into screen changes. Answering stops
 * the ring and vibration, swaps the incoming layout for the call controls, starts the call timer
 * and binds a camera preview when camera permission is held. Ending the call goes through the
 * interstitial ad step. A video event either loads the source into the player or shows a toast.
 * The Answer branch dereferences fragment.binding with !!, so it throws if that event arrives
 * after the view is gone.
 */
package com.syderex.lorrovia.ui.calling

import android.Manifest
import android.net.Uri
import android.os.SystemClock
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import app.ads.AdManager
import app.calling.delayBeforeCalling
import app.prank.toast.ToastUtils
import assetpack.PermissionChecker
import com.google.android.exoplayer2.MediaItem
import com.syderex.lorrovia.MyApp
import com.syderex.lorrovia.R
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class CallingStateCollector(private val fragment: CallingFragment) {
    suspend fun collectStates() {
        // Suspends for as long as the events flow keeps emitting, and one emitter instance handles
        // every event in order.
        fragment.viewModel.events.collect(CallingStateEmitter(fragment))
    }

    private class CallingStateEmitter(
        private val fragment: CallingFragment,
    ) : FlowCollector<CallingViewModel.UiEvent> {
        override suspend fun emit(value: CallingViewModel.UiEvent) {
            when (value) {
                CallingViewModel.UiEvent.Answer -> {
                    fragment.ringtone?.stop()
                    fragment.vibrator?.cancel()
                    with(fragment.binding!!) {
                        rootLayout.visibility = android.view.View.GONE
                        controlsLayout.visibility = android.view.View.VISIBLE
                        // Setting base to the current elapsed time makes the chronometer count
                        // from zero at the moment of answering.
                        timerView.base = SystemClock.elapsedRealtime()
                        timerView.start()
                        // Without camera permission the preview card is hidden rather than bound,
                        // so the call controls still show.
                        if (!PermissionChecker.hasPermissions(
                                fragment.requireContext(),
                                listOf(Manifest.permission.CAMERA),
                            )
                        ) {
                            cardView.visibility = android.view.View.GONE
                        } else {
                            val cameraProviderFuture =
                                ProcessCameraProvider.getInstance(fragment.requireContext())
                            // When the provider future completes, CameraPreviewBinder runs on the
                            // main executor, so the binding happens on the main thread.
                            cameraProviderFuture.addListener(
                                CameraPreviewBinder(cameraProviderFuture, fragment),
                                ContextCompat.getMainExecutor(fragment.requireContext()),
                            )
                        }
                    }
                    val model = fragment.viewModel
                    // Launched in the view model's scope, so it is not tied to the fragment's view
                    // but is cancelled when the view model is cleared.
                    model.viewModelScope.launch { delayBeforeCalling(model) }
                }
                // The hang-up handling is passed as a listener to the ad step instead of running
                // here directly.
                CallingViewModel.UiEvent.EndCall ->
                    AdManager.maybeShowInterstitial(fragment.requireActivity(), HangUpListener(fragment))
                is CallingViewModel.UiEvent.StartPlayVideo -> {
                    // An empty source means there is no video to play yet, so the toast tells the
                    // user either that the network is down or that the video is still loading.
                    if (value.source.isEmpty()) {
                        if (!PermissionChecker.isNetworkAvailable(fragment.requireContext())) {
                            fragment.context?.let { ToastUtils.showToast(it, R.string.there_was_an_error) }
                        } else {
                            fragment.context?.let { ToastUtils.showToast(it, R.string.your_video_is_loading) }
                        }
                    } else {
                        // The media is set with the app's shared cache and then playback starts;
                        // both calls are skipped when player is null.
                        fragment.player?.setMedia(MediaItem.fromUri(Uri.parse(value.source)), MyApp.simpleCache)
                        fragment.player?.setPlaying(true)
                    }
                }
            }
        }
    }
}
