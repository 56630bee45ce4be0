package com.syderex.lorrovia.ui.hair_prank

import androidx.navigation.ActionOnlyNavDirections
import app.ads.AdManager
import com.syderex.lorrovia.R

/**
 * Navigates with a fixed action once the ad manager's flow completes.
 */
class NavigateActionCallback(
    private val fragment: HairPrankFragment
) : AdManager.AdCompletionListener {
    /**
     * Runs once the ad manager lets the flow continue, and always pops back to the menu through
     * one fixed action.
     */
    override fun onContinue() {
        fragment.navigateWithDirections(
            ActionOnlyNavDirections(R.id.action_pop_to_menu)
        )
    }
}
