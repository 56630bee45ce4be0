package com.syderex.lorrovia.ui.dialog.internet

import androidx.fragment.app.viewModels
import app.binding.ConnectionDialogBindingBase
import com.syderex.lorrovia.R
import connection.BaseDialog
import app.connection.ConnectionStateCollector
import events.collectWhenStarted

class ConnectionDialog : BaseDialog<ConnectionDialogBindingBase>() {

    private val viewModel: ConnectionViewModel by viewModels()

    override val isDismissible: Boolean = true
    override fun layoutId(): Int = R.layout.fragment_connection

    override fun onBindingReady() {
        binding.viewModel = viewModel
        // Events are collected only while the dialog is at least started, and each one is handled
        // by ConnectionStateCollector.
        collectWhenStarted(
            viewModel.eventFlow,
            ConnectionStateCollector(this)
        )
    }
}
