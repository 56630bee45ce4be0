/*
 * Reacts to guide UI events by posting a true result under the guide request key through the
 * dialog's runIfCurrentDestination check with showNext.
 */
package app.prank.guide

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.syderex.lorrovia.R
import com.syderex.lorrovia.ui.dialog.guide_crack.GuideCrackDialog
import com.syderex.lorrovia.ui.dialog.guide_crack.GuideCrackViewModel

internal class GuideCrackInitCollector(private val dialog: GuideCrackDialog) {

    /**
     * Wraps the result post as a function object so it can be passed to runIfCurrentDestination; a
     * listener for "guide_request" receives a bundle whose "guide_result" is true.
     */
    class SetResultAction(private val dialog: GuideCrackDialog) : () -> Unit {
        override fun invoke() {
            dialog.setFragmentResult(
                requestKey = "guide_request",
                result = bundleOf(
                    "guide_result" to true
                ),
            )
        }
    }

    suspend fun collect(value: GuideCrackViewModel.UiEvent) {
        // Only the Empty event ("got it") sets the guide's result and closes it (destination
        // showNext); other events do nothing.
        if (value == GuideCrackViewModel.UiEvent.Empty) {
            dialog.runIfCurrentDestination(
                R.id.showNext,
                SetResultAction(dialog),
            )
        }
    }
}
