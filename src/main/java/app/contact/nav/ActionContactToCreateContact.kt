/*
 * Carries a contact id to the create-contact destination. arguments builds a new Bundle with the
 * key idContact on each read, and two instances are equal exactly when their ids match.
 */
package app.contact.nav

import android.os.Bundle
import androidx.navigation.NavDirections
import com.syderex.lorrovia.R

class ActionContactToCreateContact(
    val idContact: String
) : NavDirections {

    override val arguments: Bundle get() {
        val bundle = Bundle()
        bundle.putString("idContact",  this.idContact)
        return bundle
    }

    override val actionId: Int get() = R.id.action_contactFragment_to_createContactFragment

    /**
     * Equality and hashCode both depend only on idContact, so directions built from the same id
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionContactToCreateContact) return false
        return idContact == other.idContact
    }

    override fun hashCode(): Int {
        return idContact.hashCode()
    }

    override fun toString(): String {
        return "ActionContactFragmentToCreateContactFragment(idContact=$idContact)"
    }
}
