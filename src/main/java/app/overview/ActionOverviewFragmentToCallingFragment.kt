/*
 * Navigation directions that pair the overview-to-calling action id with a Bundle carrying the
 * contact id.
 */
package app.overview

import android.os.Bundle
import androidx.navigation.NavDirections
import com.syderex.lorrovia.R

data class ActionOverviewFragmentToCallingFragment(val idContact: String) : NavDirections {
    override val arguments: Bundle get() {
        return Bundle().apply {
            // The destination can read this value only under the exact key idContact, and each
            // access builds a fresh Bundle.
            this.putString("idContact", this@ActionOverviewFragmentToCallingFragment.idContact)
        }
    }

    override val actionId: Int get() = R.id.action_overviewFragment_to_callingFragment
}
