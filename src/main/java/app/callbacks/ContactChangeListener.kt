/*
 * Three click callbacks, each passing a nullable FakeContact, so every implementation must handle
 * null.
 */
package app.callbacks

import app.content.FakeContact

interface ContactChangeListener {
    fun onSwipeButtonClick(contact: FakeContact?)
    fun onContactClick(contact: FakeContact?)
    fun onActionButtonClick(contact: FakeContact?)
}
