/*
 * Sets the view model's isActiveState to true while navigation is on one of five listed
 * destinations, and to false on any other. It does this on every destination change, and only the
 * destination id decides the result.
 */
package com.syderex.lorrovia.ui.activity

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.syderex.lorrovia.R

class NavDestinationListener(val mainActivity: MainActivity) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(navController: NavController, destination: NavDestination, arguments: Bundle?) {
        val isActive = destination.id == R.id.mainFlowFragment ||
                destination.id == R.id.phrasesFragment ||
                destination.id == R.id.catsFragment ||
                destination.id == R.id.prankAlertFlowFragment ||
                destination.id == R.id.prankCallingFragment

        mainActivity.getViewModel().isActiveState.value = isActive
    }
}
