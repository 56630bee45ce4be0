/*
 * Shows a guide dialog that the user can dismiss, bound to GuideCrackViewModel. When the view is
 * ready, the dialog hands the view model to the layout binding. It then passes each event from
 * eventFlow to GuideCrackInitCollector while the fragment is started.
 */
package com.syderex.lorrovia.ui.dialog.guide_crack

import androidx.fragment.app.viewModels
import com.syderex.lorrovia.R
import app.binding.GuideCrackBinding
import app.events.collectWhenStarted
import app.prank.guide.GuideCrackInitCollector
import app.ui.base.BaseBindingDialogFragment
import app.ui.base.NoOpAction

class GuideCrackDialog: BaseBindingDialogFragment<GuideCrackBinding>() {

    private val viewModel: GuideCrackViewModel by viewModels()

    override fun getLayoutId(): Int = R.layout.dialog_guide

    override fun isDismissable(): Boolean = true

    override fun handleBack() {
        // Back closes the guide (destination 2131362254) with no result.
        runIfCurrentDestination(2131362254, NoOpAction)
    }

    override fun onViewReady() {
        binding.setGuideCrackViewModel(viewModel)
        collectWhenStarted(viewModel.eventFlow, GuideCrackInitCollector(this)::collect)
    }
}
