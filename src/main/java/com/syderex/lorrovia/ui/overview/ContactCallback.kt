/*
 * Runs after the interstitial ad step and opens the create-contact screen for the edited contact's
 * id, taken from the stored event.
 */
package com.syderex.lorrovia.ui.overview

import app.ads.AdManager
import app.overview.ActionOverviewFragmentToCreateContactFragment

class ContactCallback(
    private val event: OverviewViewModel.UiEvent,
    private val fragment: OverviewFragment
) : AdManager.AdCompletionListener {

    override fun onContinue() {
        fragment.navigateWithDirections(
            ActionOverviewFragmentToCreateContactFragment(
                (event as OverviewViewModel.UiEvent.EditContact).idContact
            )
        )
    }
}
