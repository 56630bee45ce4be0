/*
 * Runs the laser pointer screen: setUp binds the view model, fills the color list, and either asks
 * for the camera permission or starts the camera at once. onReady handles the permission dialog's
 * answer and collects view-model events. Those events start the CameraX back-camera preview, ask
 * for the permission again, show an interstitial before navigating up, or go to the main screen.
 * The view model's event channel closes the loop: StartCameraAction calls startCamera, which sends
 * StartCamera back to this fragment's collector. onViewStateChanged marks one color selected and
 * pushes it into selectedLaser.
 */
package com.syderex.lorrovia.ui.laser

import app.binding.BindingListAdapter
import app.binding.LayoutListAdapter
import android.Manifest
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdManager
import app.base.BaseBindingFragment
import app.callbacks.ViewStateListener
import com.syderex.lorrovia.R
import com.syderex.lorrovia.ui.activity.MainActivity
import app.content.ColorLaser
import app.binding.LaserBinding
import app.events.collectOnViewLifecycleStarted
import app.events.sendToChannel
import assetpack.PermissionChecker
import extensions.openAppSettings
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.base.PermissionResultIgnorer

class LaserFragment : BaseBindingFragment<LaserBinding>(),
    BindingListAdapter.ClickHandler,
    ViewStateListener {

    val viewModel by viewModels<LaserViewModel>()

    /**
     * lazy defers reading layoutInflater until setUp first uses the adapter.
     */
    private val adapter by lazy { LayoutListAdapter<ColorLaser>(ColorLaser, layoutInflater, R.layout.item_color_laser).apply { clickHandler = this@LaserFragment } }

/**
 * The same one-item list feeds every permission check and request here.
 */
private val cameraPermission = listOf(Manifest.permission.CAMERA)
    override fun getLayoutId(): Int = R.layout.fragment_laser_pointer

    override fun onDestroyView() {
        // The adapter lives as long as the fragment, so detaching it keeps the destroyed
        // RecyclerView from staying reachable through the adapter.
        binding?.recycler?.adapter = null
        super.onDestroyView()
    }

    override fun getDestinationId(): Int = R.id.laserFragment
    override fun getStatusBarMode(): Int = 0

    override fun getStatusBarColor(): Int = 4

    override fun isCallingScreen(): Boolean = true
    override fun setUp() {
        binding!!.setViewModel(viewModel)
        binding!!.adView.showAd(true, "5225")
        (requireActivity() as MainActivity).showMainView()
        // Scroll state is restored only once the list has items.
        adapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        adapter.submitList(viewModel.laserList)

        binding!!.recycler.apply {
            adapter = this@LaserFragment.adapter
            setHasFixedSize(true)
            // A zero change duration makes the selection refresh redraw items without a
            // cross-fade.
            itemAnimator?.changeDuration = 0
        }

        val context = requireContext()
        if (!PermissionChecker.hasPermissions(context, cameraPermission)) {
            // On grant, StartCameraAction starts the camera; this first denial goes to
            // PermissionResultIgnorer, while the later retries use CameraStateHandler.
            requestPermissions(cameraPermission, StartCameraAction(this), PermissionResultIgnorer)

        } else {
            viewModel.startCamera()
        }
    }

    override fun onReady() {
        // The camera dialog's answer: true asks again while the system still can, else opens the
        // app's settings; false (or missing) leaves the screen.
        setFragmentResultListener("camera_request") { _, bundle ->
            if (bundle.getBoolean("camera_result", false)) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    requestPermissions(cameraPermission, StartCameraAction(this), CameraStateHandler(this))
                } else {
                    context?.openAppSettings()
                }
            } else {
                // Navigation is routed through the event channel, so the collector below performs
                // it.
                viewModel.sendToChannel(viewModel.events, LaserViewModel.LaserEvent.NavigateBack)
            }
        }


        // receiveAsFlow hands each channel event to a single collector once, so every event is
        // handled once.
        collectOnViewLifecycleStarted {
            launch {
                viewModel.eventFlow.collect { event ->
                    when (event) {
                        LaserViewModel.LaserEvent.ShowSettingsRequest -> {

                            AdManager.maybeShowInterstitial(
                                requireActivity(),
                                LaserRetryCallback(this@LaserFragment)
                            )
                        }

                        LaserViewModel.LaserEvent.RequestPermission -> {
                            val context = requireContext()
                            // Asks only if the permission is still missing; otherwise the event
                            // does nothing.
                            if (!PermissionChecker.hasPermissions(context, cameraPermission))
                                requestPermissions(
                                    cameraPermission,
                                    StartCameraAction(this@LaserFragment),
                                    CameraStateHandler(this@LaserFragment)
                                )
                        }

                        LaserViewModel.LaserEvent.StartCamera -> {
                            // Skips only this event when the fragment is detached; the collector
                            // keeps running.
                            if (context == null) return@collect
                            val future = ProcessCameraProvider.getInstance(requireContext())
                            future.addListener(
                                {
                                    // Binds the back camera preview to the view lifecycle once the provider is ready
                                    val cameraProvider = future.get()
                                    val preview = Preview.Builder().build().also {
                                        // The provider may become ready after the view is gone;
                                        // without a binding the listener exits without binding the
                                        // camera.
                                        it.setSurfaceProvider((binding ?: return@addListener).previewView.surfaceProvider)
                                    }
                                    // Clearing earlier bindings first keeps a repeated StartCamera
                                    // from binding a second preview.
                                    cameraProvider.unbindAll()
                                    // Tied to the view lifecycle, the camera stops when the view
                                    // is destroyed.
                                    cameraProvider.bindToLifecycle(
                                        viewLifecycleOwner,
                                        CameraSelector.DEFAULT_BACK_CAMERA,
                                        preview
                                    )
                                },
                                ContextCompat.getMainExecutor(requireContext())
                            )
                        }


                        LaserViewModel.LaserEvent.NavigateBack -> {
                            navigateTo(R.id.mainFragment, null)
                        }
                    }
                }
            }
        }

    }


    override fun onViewStateChanged(laser: ColorLaser?) {
            // Items are mutated in place and matched by color, so every item with the picked color
            // is flagged and the rest are cleared; notifyDataSetChanged is needed because the list
            // itself does not change.
            laser ?: return
            adapter.currentList.forEach {
                it.selected = it.color == laser.color
            }
            adapter.notifyDataSetChanged()
            // The new selectedLaser value restarts the view model's laser flow.
            viewModel.selectedLaser.update { laser.copy(selected = true) }
    }

}
