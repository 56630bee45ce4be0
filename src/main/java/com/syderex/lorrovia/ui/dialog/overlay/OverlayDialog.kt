/*
 * Binds the overlay permission layout to a fragment-scoped view model and, once the view is ready,
 * forwards each action from its event flow to an overlay state collector built around this dialog.
 */
package com.syderex.lorrovia.ui.dialog.overlay

import androidx.fragment.app.viewModels
import com.syderex.lorrovia.R
import app.binding.OverlayDialogBindingBase
import app.events.collectWhenStarted
import app.ui.base.BaseBindingDialogFragment
import app.ui.overlay.OverlayStateCollector

class OverlayDialog : BaseBindingDialogFragment<OverlayDialogBindingBase>() {

    companion object {

        const val DEFAULT_VALUE: Int = 0
    }

    private val viewModel: OverlayViewModel by viewModels<OverlayViewModel>()

    override fun getLayoutId() = R.layout.dialog_overlay_permission

    override fun onViewReady() {
        binding.setViewModel(viewModel)

        // Collection only runs while the view lifecycle is started.
        collectWhenStarted(viewModel.eventFlow, OverlayStateCollector(this)::emit)
    }

    fun onCancelled() {
    }

    fun isFullScreen(): Boolean = false
}
