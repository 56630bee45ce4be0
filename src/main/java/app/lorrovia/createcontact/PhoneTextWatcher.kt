/*
 * Text watcher that copies the phone field's full text into the view model's avatarState after
 * every change; onDone reads that value as the phone number.
 */
package app.lorrovia.createcontact

import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText
import com.syderex.lorrovia.ui.create_contact.CreateContactFragment
import kotlinx.coroutines.flow.update

class PhoneTextWatcher(
  private val editText: AppCompatEditText,
  private val fragment: CreateContactFragment
) :
  TextWatcher {

  override fun afterTextChanged(editable: Editable?) {}

  override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

  override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    // Reads the whole field rather than the changed slice s.
    val phone = editText.text.toString()
    fragment.viewModel.avatarState.update { phone }
  }
}
