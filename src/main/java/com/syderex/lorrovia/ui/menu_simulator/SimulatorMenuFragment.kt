/*
 * Shows the simulator menu, sets up a code-built MREC ad and a layout banner, then reacts to
 * one-shot events from SimulatorMenuViewModel. Most events lead to navigation, and it waits for
 * AdLoadLock to call onUnlocked before moving on. If camera permission is already held, the
 * fragment sends PermissionDialogEvent back into the view model's channel, so it returns through
 * the same observer. A true "camera_request" fragment result triggers view-component injection.
 */
package com.syderex.lorrovia.ui.menu_simulator

import android.Manifest
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.ActionOnlyNavDirections
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import com.syderex.lorrovia.R
import com.syderex.lorrovia.ui.menu_simulator.SimulatorMenuViewModel.UiEvent
import dagger.hilt.android.internal.managers.ViewComponentManager
import adlock.AdLoadLock
import base.BaseFragment
import base.PermissionDeniedCallback
import base.PermissionGrantedCallback
import databinding.FragmentSimulatorMenuBinding
import events.EventUtils
import injection.ViewComponentInjector
import permissions.PermissionUtils
import revenue.AdRevenueListener
import tracking.FragmentAdRevenueListener

class SimulatorMenuFragment : BaseFragment<FragmentSimulatorMenuBinding>() {

    val viewModel: SimulatorMenuViewModel by viewModels()

    override fun getLayoutId() = R.layout.fragment_simulator_menu

    override fun getMenuResId() = -1

    override fun getContainerId(): Int = R.id.container_menu_simulator

    override fun getNavigationMode() = 2

    override fun shouldShowToolbar() = false

    override fun setUpAds() {
        // Gives the layout's data-binding variable the view model before anything else in this
        // setup.
        binding.viewModel = viewModel
        with(requireActivity()) {
            val adView = MaxAdView("YOUR_MAX_AD_UNIT_ID", MaxAdFormat.MREC, this)
            adView.setRevenueListener(AdRevenueListener(this, 2))
            // LayoutParams take pixels, so the 300x250 dp MREC size is converted first; at density
            // 2.0 this gives 600x500 px.
            val width = AppLovinSdkUtils.dpToPx(this, 300)
            val height = AppLovinSdkUtils.dpToPx(this, 250)
            val params = ConstraintLayout.LayoutParams(width, height)
            adView.layoutParams = params
            // The ad view is attached to its container before loadAd is called.
            binding.mrecSimulator.addView(adView)
            adView.loadAd()

            // The banner comes from the layout, so it only needs loading and a revenue listener
            // here.
            binding.bannerSimulator.loadAd()
            binding.bannerSimulator.setRevenueListener(FragmentAdRevenueListener(this@SimulatorMenuFragment, 3))
        }
    }

    override fun observeViewModel() {
        //callback to response to camera request
        setFragmentResultListener("camera_request") { _, bundle ->
            val result = bundle.getBoolean("camera_result", false)
            if (result) {
                context?.let { ViewComponentInjector.inject(it as ViewComponentManager.FragmentContextWrapper) }
            }
        }
        EventUtils.observe(this, viewModel.eventFlow)
        {
            when (it) {
                SimulatorMenuViewModel.UiEvent.RequestCameraPermissionEvent -> {
                    val permissionList = listOf(Manifest.permission.CAMERA)
                    // The system request runs only when permission is missing; the granted and
                    // denied outcomes go to the two callbacks.
                    if (!PermissionUtils.hasPermissions(requireContext(), permissionList)) {
                        requirePermission(
                            permissionList,
                            PermissionGrantedCallback(this@SimulatorMenuFragment),
                            PermissionDeniedCallback(this@SimulatorMenuFragment)
                        )
                    } else {
                        // Permission is already held, so this sends PermissionDialogEvent straight
                        // back through eventFlow into this same when.
                        EventUtils.send(viewModel, viewModel.eventChannel, UiEvent.PermissionDialogEvent)
                    }
                }
                UiEvent.ShowGalleryEvent ->
                    AdLoadLock.runWithLoadAdLock(requireActivity(), object : AdLoadLock.Callback {
                        override fun onUnlocked() {
                            navigate(ActionOnlyNavDirections(R.id.action_show_gallery))
                        }
                    })
                UiEvent.ShowSettingsEvent ->
                    AdLoadLock.runWithLoadAdLock(requireActivity(), object : AdLoadLock.Callback {
                        override fun onUnlocked() {
                            navigate(ActionOnlyNavDirections(R.id.action_show_settings))
                        }
                    })
                UiEvent.PermissionDialogEvent ->
                    AdLoadLock.runWithLoadAdLock(requireActivity(), object : AdLoadLock.Callback {
                        override fun onUnlocked() {
                            navigate(ActionOnlyNavDirections(R.id.action_show_permission_dialog))
                        }
                    })
                UiEvent.ShowPrankEvent ->
                    AdLoadLock.runWithLoadAdLock(requireActivity(), object : AdLoadLock.Callback {
                        override fun onUnlocked() {
                            // Unlike the other locked events, this one leaves by popping back
                            // instead of navigating forward.
                            popBack()
                        }
                    })
                // The rate dialog opens at once, without AdLoadLock.
                UiEvent.ShowRateAppEvent ->
                    navigateTo(R.id.rate_google_play_dialog, null)
            }
        }
    }

}
