/*
 * Handles got-it: waits for the first visibility value, clears the show-guide preference only if
 * that value is true, then always sends Empty.
 */
package app.prank.guide

import app.prefs.PreferencesManager
import com.syderex.lorrovia.ui.dialog.guide_crack.GuideCrackViewModel
import kotlinx.coroutines.flow.first

internal class GuideCrackGotItCollector(private val viewModel: GuideCrackViewModel) {

    suspend fun onGotIt() {
        if (viewModel.visibility.first() == true) {
            viewModel.preferencesManager.setValue(PreferencesManager.PreferenceKeys.showGuideKey, false)
        }

        viewModel.events.send(GuideCrackViewModel.UiEvent.Empty)

    }
}
