/*
 * Puts the view model back into NORMAL mode by emitting that value into its mode flow each time it
 * is invoked.
 */
package app.solralin

import com.syderex.lorrovia.ui.crack_effect.SolraLinViewModel
import com.syderex.lorrovia.ui.crack_effect.SolraLinViewModel.SolraLinMode

/**
 * Worker for [viewModel.onStart]
 */
class OnStartCoroutine(
    private val viewModel: SolraLinViewModel
) {
    suspend operator fun invoke() {
        viewModel.mode.emit(SolraLinMode.NORMAL)
    }
}
