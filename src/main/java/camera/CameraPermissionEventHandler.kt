/*
 * Turns the camera-permission dialog's view-model actions into a fragment result for its opener.
 * It then hands the dialog to runAtDestination with the dialog's own destination id.
 */
package camera

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import app.ui.base.BaseBindingDialogFragment
import com.syderex.lorrovia.R
import com.syderex.lorrovia.ui.dialog.camera_permission.CameraPermissionDialog
import com.syderex.lorrovia.ui.dialog.camera_permission.CameraPermissionViewModel

/**
 * The dialog's button events: the answer goes to its opener as "camera_request" ("camera_result"
 * true for RequestCameraPermission, false for Dismiss), then the dialog closes.
 */
class CameraPermissionEventHandler(private val dialog: CameraPermissionDialog) :
    suspend (CameraPermissionViewModel.Action) -> Unit {
    override suspend fun invoke(action: CameraPermissionViewModel.Action) {
        // Any action other than RequestCameraPermission counts as a refusal, so only that action
        // yields true.
        val request = action == CameraPermissionViewModel.Action.RequestCameraPermission
        // The result is set first, while the dialog is still attached to its fragment manager.
        dialog.setFragmentResult("camera_request", bundleOf("camera_result" to request))
        BaseBindingDialogFragment.runAtDestination(dialog, R.id.cameraPermissionDialog)
    }
}
