/*
 * Keyboard action listener for the create-contact screen. When the action id is 7, it sends a
 * Cancel event through the view model's event channel.
 */
package app.lorrovia.createcontact

import android.view.KeyEvent
import android.widget.TextView
import app.events.sendToChannel
import com.syderex.lorrovia.ui.create_contact.CreateContactFragment
import com.syderex.lorrovia.ui.create_contact.CreateContactViewModel

class ContactDoneActionListener(private val fragment: CreateContactFragment) :
  TextView.OnEditorActionListener {

  override fun onEditorAction(textView: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
    var handled = false
    // EditorInfo.IME_ACTION_PREVIOUS
    if (actionId == 7) {
      handled = true
      val model = fragment.viewModel
      model.sendToChannel(model.eventChannel, CreateContactViewModel.UiEvent.Cancel)
    }
    // Returns true only for action 7. Any other action returns false, so the TextView falls back
    // to its default handling.
    return handled
  }
}
