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
        // A missing stored value counts as true, so the guide shows until an explicit false is
        // saved.
        val shouldShowGuide = viewModel.prefs.watchedValue.first() ?: true

        if (shouldShowGuide) {
            viewModel.events.emit(SolraLinEvent.ShowGuide)
        } else {
            viewModel.events.emit(SolraLinEvent.ShowSolraLin(selectedEffect))
        }
    }
}
