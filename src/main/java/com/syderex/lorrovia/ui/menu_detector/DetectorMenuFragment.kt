/*
 * Builds the detector menu screen on top of BaseMenuFragment. setupViews binds the view model into
 * the layout, adds a 300x250 dp MREC ad to mrecDetector and loads it along with the layout's
 * banner. observeData collects the view model's one-shot events while the fragment's lifecycle
 * allows and turns each into a back or forward navigation. Each navigation runs inside
 * ClickSafety.clickSafetyView. The remaining overrides give the base class its layout, span count,
 * title id and ad container, and turn ads on.
 */
package com.syderex.lorrovia.ui.menu_detector

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.navigation.ActionOnlyNavDirections
import click.ClickSafety
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import com.syderex.lorrovia.R
import databinding.DetectorMenuBinding
import extensions.collectLifecycleFlow
import menu.BaseMenuFragment

class DetectorMenuFragment : BaseMenuFragment<DetectorMenuBinding>() {
    private val viewModel: DetectorMenuViewModel by viewModels()


    override fun setupViews() {
        with(binding) {
            this.viewModel = this@DetectorMenuFragment.viewModel
            val contentLayout = mrecDetector
            val maxAdView = MaxAdView("YOUR_MREC_AD_UNIT_ID", MaxAdFormat.MREC, requireActivity())
            // The MREC and the banner report paid events to the same revenueListener.
            maxAdView.setRevenueListener(revenueListener)
            // LayoutParams take pixels, so both dp sizes are converted for the current screen
            // density first.
            val width = AppLovinSdkUtils.dpToPx(requireActivity(), 300)
            val h = AppLovinSdkUtils.dpToPx(requireActivity(), 250)
            maxAdView.layoutParams = ConstraintLayout.LayoutParams(width, h)
            contentLayout.addView(maxAdView)
            maxAdView.loadAd()
            bannerAdView.loadAd()
            bannerAdView.setRevenueListener(revenueListener)
        }
    }

    override fun observeData() {
        // The flow comes from the view model's channel, so each event is received by one collector
        // only once and is not replayed.
        collectLifecycleFlow(viewModel.eventFlow) {
            when (it) {
                DetectorMenuViewModel.UiEvent.GoBackEvent -> {
                    ClickSafety.clickSafetyView(requireActivity()) { navigateBack() }
                }

                DetectorMenuViewModel.UiEvent.NavigateToActionEvent -> {
                    ClickSafety.clickSafetyView(requireActivity()) {
                        navigateTo(
                            ActionOnlyNavDirections(R.id.action_menu_to_lie)
                        )

                    }
                }

                DetectorMenuViewModel.UiEvent.ShowSecondScreenEvent -> {
                    ClickSafety.clickSafetyView(requireActivity()) {
                        navigateTo(
                            ActionOnlyNavDirections(R.id.action_menu_detector_to_dragons)
                        )
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.detector_menu

    override fun getSpanCount(): Int = 3

    /**
     * The title id is the companion constant 0.
     */
    override fun getTitleId(): Int = defaultValue

    override fun getAdContainerId(): Int = R.id.ad_container_menu

    override fun hasAds(): Boolean = true

    companion object {
        const val defaultValue = 0
    }
}
