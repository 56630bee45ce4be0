/*
 * Hosts the camera permission dialog. It binds its view model to the layout, seeds the permission
 * state from the fragment arguments, and sends the view model's events to
 * CameraPermissionEventHandler while the dialog is started.
 */
package com.syderex.lorrovia.ui.dialog.camera_permission

import androidx.fragment.app.viewModels
import camera.CameraPermissionEventHandler
import com.syderex.lorrovia.R
import app.binding.CameraPermissionBinding
import app.events.collectWhenStarted
import app.ui.base.BaseBindingDialogFragment
import kotlinx.coroutines.flow.update

class CameraPermissionDialog: BaseBindingDialogFragment<CameraPermissionBinding>() {
    val viewModel: CameraPermissionViewModel by viewModels()
    override fun getLayoutId(): Int {
        return R.layout.dialog_camera_permission
    }

    override fun onViewReady() {
        binding.setViewModel(viewModel)
        // A missing arguments bundle and a missing "permission" key both give true.
        val permission = arguments?.getBoolean("permission", true) ?: true
        viewModel.permissionState.update { permission }
        collectWhenStarted(viewModel.eventFlow, CameraPermissionEventHandler(this))
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
