/*
 * Shows the settings screen, binds SettingsViewModel to its layout and reacts to the view model's
 * one-shot events. setUp wires the binding and banner ad and asks MainActivity to show its main
 * view. onReady collects viewModel.events through collectWhenStarted. On Dismissed it posts a true
 * result under "setting_request" and then leaves through the interstitial step. On
 * ShowDialogChooseSound it opens the choose-sound dialog for the given sound type and index.
 */
package com.syderex.lorrovia.ui.settings

import app.ads.AdManager
import android.graphics.Color
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import app.base.BaseBindingFragment
import app.settings.SettingsToChooseSoundDialogDirections
import app.binding.SettingsBinding
import com.syderex.lorrovia.R
import com.syderex.lorrovia.ui.activity.MainActivity
import app.events.collectWhenStarted

class SettingsFragment : BaseBindingFragment<SettingsBinding>() {

    override fun getLayoutId(): Int = R.layout.fragment_settings

    override fun getStatusBarColor() = Color.WHITE

    override fun getDestinationId() = R.id.settingsFragment

    override fun getStatusBarMode() = 3

    val viewModel: SettingsViewModel by viewModels()

    override fun setUp() {
        // binding!! throws if setUp runs before the binding has been created.
        binding!!.setSettingsViewModel(viewModel)
        binding!!.adView.showAd(true, "5225")
        (requireActivity() as MainActivity).showMainView()
    }

    override fun onReady() {
        collectWhenStarted(viewModel.events) { event ->
            when (event) {
                SettingsViewModel.SettingsEvent.Dismissed -> {
                    // The result is posted before the ad step starts, so it does not depend on the
                    // ad's outcome.
                    setFragmentResult("setting_request", bundleOf("setting_result" to true))

                    AdManager.maybeShowInterstitial(
                        requireActivity(), object : AdManager.AdCompletionListener {
                            override fun onContinue() {
                                navigateUpIfCurrent()
                            }
                        },
                    )
                }

                is SettingsViewModel.SettingsEvent.ShowDialogChooseSound -> {
                    // The arguments are passed as type first, then index, matching the event's
                    // fields.
                    val direction = SettingsToChooseSoundDialogDirections(
                        event.typeSound,
                        event.index,
                    )
                    navigateWithDirections(direction)
                }
            }
        }
    }
}
