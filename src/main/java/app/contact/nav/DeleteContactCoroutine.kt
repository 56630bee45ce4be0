package app.contact.nav

import app.content.FakeContact
import com.syderex.lorrovia.ui.create_contact.contacts.ContactViewModel

// Body of the coroutine launched when a contact is deleted
suspend fun ContactViewModel.deleteContactCoroutine(contact: FakeContact){
    // Only contact.id is used; the other fields are ignored.
    repository.dao.deleteById(contact.id)
}
