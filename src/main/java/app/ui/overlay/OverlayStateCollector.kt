/*
 * Turns overlay actions from a flow into navigation steps on the given dialog: Stop and Start each
 * lead to a call tied to the overlay dialog's destination, and any other action is ignored.
 */
package app.ui.overlay

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import app.ui.base.BaseBindingDialogFragment
import com.syderex.lorrovia.R
import com.syderex.lorrovia.ui.dialog.overlay.OverlayDialog
import com.syderex.lorrovia.ui.dialog.overlay.OverlayViewModel
import kotlinx.coroutines.flow.FlowCollector

class OverlayStateCollector(
    private val dialog: OverlayDialog
) : FlowCollector<OverlayViewModel.Action> {
    override suspend fun emit(state: OverlayViewModel.Action) {
        val isStop = state == OverlayViewModel.Action.Stop
        if (isStop) {
            BaseBindingDialogFragment.runAtDestination(dialog, R.id.overlayDialog)
        } else if (state == OverlayViewModel.Action.Start) {
            // Start posts "overlay_request" with a true "overlay_result" only while the overlay
            // dialog is the current destination.
            dialog.runIfCurrentDestination(R.id.overlayDialog) {
                dialog.setFragmentResult(
                    "overlay_request",
                    bundleOf("overlay_result" to true)
                )
            }
        }
    }
}
