package com.syderex.lorrovia.ui.laser

import androidx.core.os.bundleOf
import com.syderex.lorrovia.R
import kotlinx.coroutines.flow.update

class CameraStateHandler(private val fragment: LaserFragment) : (Boolean) -> Unit {
    override fun invoke(neverAskAgain: Boolean) {
        // A denial clears isRunning and opens the camera-permission dialog: it asks again while
        // the system still can, otherwise it points to the app's settings.
        fragment.viewModel.let { viewModel ->
            viewModel.isRunning.update { false }
            fragment.navigateTo(R.id.cameraPermissionDialog, bundleOf("permission" to !neverAskAgain))
        }
    }
}
