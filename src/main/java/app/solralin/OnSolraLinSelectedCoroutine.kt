/*
 * Reads the stored guide preference once and sends a single event: the guide if it should still be
 * shown, otherwise the selected effect.
 */
package app.solralin

import app.content.SolraLin
import com.syderex.lorrovia.ui.crack_effect.SolraLinViewModel
import com.syderex.lorrovia.ui.crack_effect.SolraLinViewModel.SolraLinEvent
import kotlinx.coroutines.flow.first

class OnSolraLinSelectedCoroutine(
    private val viewModel: SolraLinViewModel,
    private val selectedEffect: SolraLin
) {

    suspend operator fun invoke() {
        // Only the current value is taken; a null value counts as true, so the guide appears until
        // the preference is stored as false.
        val shouldShowGuide = viewModel.prefs.showGuideFlow.first() ?: true

        if (shouldShowGuide) {
            viewModel.eventChannel.send(SolraLinEvent.ShowGuide)
        } else {
            viewModel.eventChannel.send(SolraLinEvent.ShowSolraLin(selectedEffect))
        }
    }
}
