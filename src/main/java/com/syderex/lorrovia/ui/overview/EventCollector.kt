/*
 * Turns the overview view model's UI events into screen actions for the fragment: navigation,
 * interstitial ads that continue through a callback, switching between the two frames, starting or
 * cancelling the fragment's timer runnable, and sending the user to system settings or the home
 * screen. EventHandler is the FlowCollector passed to collect, so events are handled one at a time
 * in emission order. Most branches call requireContext or requireActivity, so events should only
 * arrive while the fragment is attached.
 */
package com.syderex.lorrovia.ui.overview

import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import app.ads.AdManager
import assetpack.PermissionChecker
import com.syderex.lorrovia.R
import kotlinx.coroutines.flow.FlowCollector
import app.content.FakeContact
import app.overview.ActionOverviewFragmentToCallingFragment
import app.overview.StartCallAction
import app.prank.toast.ToastUtils

class EventCollector(private val fragment: OverviewFragment) {

    /**
     * Suspends until the event flow completes or the calling coroutine is cancelled.
     */
    suspend fun collectEvents() {
        fragment.viewModel.eventFlow.collect(EventHandler(fragment))
    }

    class EventHandler(private val fragment: OverviewFragment) : FlowCollector<OverviewViewModel.UiEvent> {
        override suspend fun emit(value: OverviewViewModel.UiEvent) {
            when (value) {
                OverviewViewModel.UiEvent.IdleEvent -> {
                    // Cancels any pending timer run before the ad and RefreshCallback, which
                    // navigates up, take over.
                    fragment.handler.removeCallbacks(fragment.timerRunnable)
                    AdManager.maybeShowInterstitial(
                        fragment.requireActivity(),
                        RefreshCallback(fragment)
                    )
                }

                is OverviewViewModel.UiEvent.ShowTimePicker -> {
                    fragment.navigateTo(R.id.timePickerFragment, bundleOf("time_bundle" to value.second))
                }

                OverviewViewModel.UiEvent.TimerResetEvent -> {
                    // binding!! throws if the fragment's view has already been destroyed.
                    fragment.binding!!.firstFrame.visibility = android.view.View.GONE
                    fragment.binding!!.secondFrame.visibility = android.view.View.VISIBLE
                    fragment.handler.removeCallbacks(fragment.timerRunnable)
                }

                OverviewViewModel.UiEvent.ResetEvent -> {
                    // The overlay permission is requested only on Q and later; on older versions
                    // the flow continues even without it.
                    if (!Settings.canDrawOverlays(fragment.requireContext()) &&
                        PermissionChecker.isSdkAtLeast(Build.VERSION_CODES.Q)
                    ) {
                        // If the fragment is detached, emit returns here and the event is dropped.
                        PermissionChecker.requestOverlayPermission(fragment.activity ?: return)
                    } else {
                        val context = fragment.context
                        var ignoringBattery = false
                        if (context != null) {
                            val powerManager = ContextCompat.getSystemService(context, PowerManager::class.java)
                            // A missing context or PowerManager counts as not exempt, which leads
                            // to the exemption request below.
                            ignoringBattery = powerManager?.isIgnoringBatteryOptimizations(
                                context.packageName
                            ) ?: false
                        }

                        if (ignoringBattery) {
                            try {
                                // A SecurityException from the ringtone lookup opens the
                                // write-settings screen for this package instead of showing the ad
                                // and starting the call.
                                val ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(
                                    fragment.requireContext(),
                                    RingtoneManager.TYPE_RINGTONE
                                )
                                RingtoneManager.getRingtone(fragment.requireContext(), ringtoneUri)
                                AdManager.maybeShowInterstitial(
                                    fragment.requireActivity(),
                                    StartCallAction(fragment)
                                )
                            } catch (e: SecurityException) {
                                fragment.startActivity(
                                    Intent(
                                        Settings.ACTION_MANAGE_WRITE_SETTINGS,
                                        Uri.parse("package:" + fragment.requireContext().packageName)
                                    )
                                )
                            }
                        } else {
                            // Asks the user to exempt the app from battery optimizations; any
                            // failure to start that screen is caught and nothing else happens for
                            // this event.
                            val ctx = fragment.context
                            if (ctx != null) {
                                try {
                                    val intent = Intent()
                                    intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                                    intent.data = Uri.parse("package:" + ctx.packageName)
                                    ctx.startActivity(intent)
                                } catch (e: Exception) {
                                }
                            }
                        }
                    }
                }

                is OverviewViewModel.UiEvent.StartVideoCall -> {
                    val singleCall: FakeContact? = value.contact
                    // With no contact, only an error toast is shown, and only if the fragment
                    // still has a context.
                    if (singleCall == null) {
                        val ctx = fragment.context
                        if (ctx != null) {
                            ToastUtils.showToast(ctx, R.string.error_contact)
                        }
                    } else {
                        fragment.binding!!.firstFrame.visibility = android.view.View.GONE
                        fragment.binding!!.secondFrame.visibility = android.view.View.VISIBLE
                        fragment.navigateWithDirections(
                            ActionOverviewFragmentToCallingFragment(singleCall.id)
                        )
                    }
                }

                is OverviewViewModel.UiEvent.EditContact -> {
                    AdManager.maybeShowInterstitial(
                        fragment.requireActivity(),
                        ContactCallback(value, fragment)
                    )
                }

                OverviewViewModel.UiEvent.ClearEvent -> {
                    // Schedules the timer runnable 200 ms later, then brings the home screen to
                    // the front, which sends the app to the background.
                    fragment.handler.postDelayed(fragment.timerRunnable, 200L)
                    val intent = Intent(Intent.ACTION_MAIN)
                    intent.addCategory(Intent.CATEGORY_HOME)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    fragment.startActivity(intent)
                }
            }
            return Unit
        }
    }
}
