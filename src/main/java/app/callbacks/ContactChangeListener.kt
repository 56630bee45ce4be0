package app.callbacks

import app.content.FakeContact

/**
 * Each of the three callbacks may be passed null, so implementations need a null check.
 */
interface ContactChangeListener {
    fun onContactAdded(contact: FakeContact?)
    fun onContactUpdated(contact: FakeContact?)
    fun onContactRemoved(contact: FakeContact?)
}
