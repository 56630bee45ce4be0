package com.syderex.lorrovia.ui.dialog.guide_crack

import androidx.fragment.app.viewModels
import com.syderex.lorrovia.R
import app.binding.GuideCrackBinding
import events.collectWhenStarted
import app.prank.guide.GuideCrackInitCollector
import ui.BaseDialog
import app.ui.base.NoOpAction

class GuideCrackDialog: BaseDialog<GuideCrackBinding>() {

    private val viewModel: GuideCrackViewModel by viewModels()

    override fun getLayoutId(): Int = R.layout.dialog_guide_crack

    override fun isDismissible(): Boolean = true

    override fun initViews() {
        // With NoOpAction, a click on this view triggers no action of its own.
        setOnClick(2131362254, NoOpAction)
    }

    override fun observeState() {
        binding.guideCrackViewModel = viewModel
        // Events come from a Channel, so each one is consumed by this collector only once.
        collectWhenStarted(this, viewModel.eventFlow, GuideCrackInitCollector(this))
    }
}
