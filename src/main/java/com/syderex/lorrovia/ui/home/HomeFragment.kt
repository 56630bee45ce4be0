/*
 * Runs the home screen: a two-press exit, an AppLovin MREC ad placed in the mrecHome container,
 * and HomeViewModel events that each open a dialog whose action navigates along one of three
 * directions. The exit flag is kept in the view model rather than the fragment, so it is not lost
 * when the fragment's view is recreated.
 */
package com.syderex.lorrovia.ui.home

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.constraintlayout.helper.widget.a_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.navigation.ActionOnlyNavDirections
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import com.syderex.lorrovia.R
import databinding.FragmentHomeBinding
import toast.ToastUtils
import events.collectEvents
import fragment.BaseFragment
import dialog.DialogUtils
import ads.RevenueListener

class HomeFragment : BaseFragment<FragmentHomeBinding>() {

    override val layoutId: Int
        get() = 2131558490
    override val navHostId: Int
        get() = R.id.nav_host_home
    override val bindingVariableId: Int
        get() = 0
    override val isBottomNavVisible: Boolean
        get() = true
    override val pages: Int
        get() = 3

    /**
     * Created lazily and scoped to this fragment by viewModels, so one instance and its flag last
     * until the fragment is finally destroyed.
     */
    private val viewModel: HomeViewModel by viewModels<HomeViewModel>()

    // The first press only shows a hint; a second press leaves to the home screen.
    override fun onExitRequested() {
        if (viewModel.exitPressedOnce) {
            // Opens the home activity in a new task, then finishes the hosting activity; finish is
            // skipped when the fragment is already detached.
            val i = Intent(Intent.ACTION_MAIN)
            i.addCategory(Intent.CATEGORY_HOME)
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(i)
            activity?.finish()
        } else {
            viewModel.exitPressedOnce = true
            // The toast is skipped when the fragment has no context.
            context?.let { ToastUtils.show(2131952045, it) }
            // Schedules a_2(this, 2) on the main thread 2000 ms after the first press.
            Handler(Looper.getMainLooper()).postDelayed(a_2(this, 2), 2000)
        }
    }

    override fun setupAds() {
        binding.viewModel = viewModel
        val activity: FragmentActivity = requireActivity()

        val mrecAdView = MaxAdView(AD_UNIT_ID, MaxAdFormat.MREC, activity)
        mrecAdView.setRevenueListener(RevenueListener(activity, 2))

        // dpToPx scales by screen density; on a density-2.0 screen the ad becomes 600 by 500 px.
        val widthPx = AppLovinSdkUtils.dpToPx(activity, 300)
        val heightPx = AppLovinSdkUtils.dpToPx(activity, 250)

        mrecAdView.layoutParams = ConstraintLayout.LayoutParams(widthPx, heightPx)

        val mrecContainer: ViewGroup = binding.mrecHome
        mrecContainer.addView(mrecAdView)

        // The load is requested only after the view has been added to its container.
        mrecAdView.loadAd()
    }

    override fun observeEvents() {
        // Navigation happens only from a dialog listener's onAction, never directly when the event
        // arrives.
        collectEvents(viewModel.events) { uiEvent ->
            when (uiEvent) {
                HomeViewModel.UiEvent.RateDialog -> {
                    // requireActivity throws IllegalStateException if an event arrives while the
                    // fragment is detached.
                    val activity: FragmentActivity = requireActivity()
                    DialogUtils.show(activity, object : DialogUtils.Listener {
                        override fun onAction() {
                            navigateTo(ActionOnlyNavDirections(2131361863))
                        }
                    })
                }

                HomeViewModel.UiEvent.ShareDialog -> {
                    val activity: FragmentActivity = requireActivity()
                    DialogUtils.show(activity, object : DialogUtils.Listener {
                        override fun onAction() {
                            navigateTo(ActionOnlyNavDirections(2131361864))
                        }
                    })
                }

                HomeViewModel.UiEvent.ExitDialog -> {
                    val activity: FragmentActivity = requireActivity()
                    DialogUtils.show(activity, object : DialogUtils.Listener {
                        override fun onAction() {
                            navigateTo(ActionOnlyNavDirections(2131361862))
                        }
                    })
                }
            }
        }
    }

    companion object {
        const val INDEX = 0
        private const val AD_UNIT_ID = "YOUR_MREC_AD_UNIT_ID"
    }
}
