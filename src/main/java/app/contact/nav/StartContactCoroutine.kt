package app.contact.nav

import com.syderex.lorrovia.ui.create_contact.contacts.ContactViewModel

// Body of the coroutine launched on start: requests a normal refresh
suspend fun ContactViewModel.startContactCoroutine(){
    // Only RefreshMode.NORMAL is sent from this start path.
    refreshRequests.send(ContactViewModel.RefreshMode.NORMAL)
}
