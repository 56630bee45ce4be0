package app.solralin

import com.syderex.lorrovia.ui.crack_effect.SolraLinViewModel
import com.syderex.lorrovia.ui.crack_effect.SolraLinViewModel.SolraLinEvent
import kotlinx.coroutines.delay

/**
 * Worker for [viewModel.onGuideDone]
 */
class OnGuideDoneCoroutine(
    private val viewModel: SolraLinViewModel
) {
    suspend operator fun invoke() {
        delay(150L)
        // selectedEffect must be set before this runs; if it is null, this throws after the 150 ms
        // wait.
        viewModel.eventChannel.send(SolraLinEvent.ShowSolraLin(viewModel.selectedEffect!!))
    }
}
