package com.syderex.lorrovia.ui.dialog.overlay

import androidx.fragment.app.viewModels
import com.syderex.lorrovia.R
import app.binding.OverlayDialogBindingBase
import events.collectWhenStarted
import overlay.BaseOverlayDialog
import app.ui.overlay.OverlayStateCollector

class OverlayDialog : BaseOverlayDialog<OverlayDialogBindingBase>() {

    companion object {

        const val DEFAULT_VALUE: Int = 0
    }

    private val viewModel: OverlayViewModel by viewModels<OverlayViewModel>()

    override fun layoutId() = R.layout.dialog_overlay

    override fun initViews() {
        binding.viewModel = viewModel

        // Events are collected only while the dialog is started, so any sent while it is stopped
        // wait until it starts again.
        collectWhenStarted(viewModel.eventFlow, OverlayStateCollector(this, null))
    }

    /**
     * Cancelling sends no Stop here, unlike the time picker.
     */
    override fun onCancelled() {
    }

    override fun isFullScreen(): Boolean = false
}
