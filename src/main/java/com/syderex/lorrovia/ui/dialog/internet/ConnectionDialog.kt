/*
 * Shows a dismissable dialog built from the dialog_no_internet layout and binds a
 * ConnectionViewModel into it. Once the view is ready, it hands that view model's event flow to a
 * ConnectionStateCollector built around this dialog.
 */
package com.syderex.lorrovia.ui.dialog.internet

import androidx.fragment.app.viewModels
import app.binding.ConnectionDialogBindingBase
import com.syderex.lorrovia.R
import app.ui.base.BaseBindingDialogFragment
import app.connection.ConnectionStateCollector
import app.events.collectWhenStarted

class ConnectionDialog : BaseBindingDialogFragment<ConnectionDialogBindingBase>() {

    /**
     * viewModels() scopes this view model to the dialog fragment.
     */
    private val viewModel: ConnectionViewModel by viewModels()

    override fun isDismissable(): Boolean = true
    override fun getLayoutId(): Int = R.layout.dialog_no_internet

    override fun onViewReady() {
        binding.viewModel = viewModel
        collectWhenStarted(
            viewModel.eventFlow,
            ConnectionStateCollector(this)
        )
    }
}
