/*
 * Ad completion listener that runs startVideoCallContinuation on the fragment's view model once
 * onContinue fires.
 */
package app.overview

import app.ads.AdManager
import com.syderex.lorrovia.ui.overview.OverviewFragment
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class StartCallAction(private val fragment: OverviewFragment) : AdManager.AdCompletionListener {
    override fun onContinue() {
        val viewModel = fragment.viewModel
        // viewModelScope ties the coroutine to the view model, so it is cancelled when that view
        // model is cleared.
        viewModel.viewModelScope.launch {
            startVideoCallContinuation(viewModel)
        }
    }

}
