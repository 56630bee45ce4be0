/*
 * Carries a contact id to the overview destination. Each read of arguments returns a new Bundle
 * holding idContact, and equality is decided by the id alone.
 */
package app.contact.nav

import android.os.Bundle
import androidx.navigation.NavDirections
import com.syderex.lorrovia.R

class ActionContactToOverview(
    val idContact: String
) : NavDirections {

    override val arguments: Bundle get() {
        val bundle = Bundle()
        bundle.putString("idContact",  this.idContact)
        return bundle
    }

    override val actionId: Int get() = R.id.action_contactFragment_to_overviewFragment

    /**
     * Two instances with the same id count as equal even when they are different objects.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionContactToOverview) return false
        return idContact == other.idContact
    }

    override fun hashCode(): Int {
        return idContact.hashCode()
    }

    override fun toString(): String {
        return "ActionContactFragmentToOverviewFragment(idContact=$idContact)"
    }
}
