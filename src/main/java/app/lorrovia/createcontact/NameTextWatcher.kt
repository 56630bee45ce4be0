/*
 * Text watcher that copies the name field's full text into the view model's nameState after every
 * change; onDone later reads nameState to build the contact.
 */
package app.lorrovia.createcontact

import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText
import com.syderex.lorrovia.ui.create_contact.CreateContactFragment
import kotlinx.coroutines.flow.update

class NameTextWatcher(private val editText: AppCompatEditText, private val fragment: CreateContactFragment) :
  TextWatcher {

  override fun afterTextChanged(editable: Editable?) {}

  override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

  override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    // Reads the whole field rather than the changed slice s, so nameState always holds the
    // complete current name.
    val text = editText.text.toString()
    fragment.viewModel.nameState.update { text }
  }
}
