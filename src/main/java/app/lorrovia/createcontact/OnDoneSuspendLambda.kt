/*
 * Saves the contact being created or edited once the user confirms. It checks doneEnabled, sets
 * doneState, formats the phone and the name, copies the selected video and optional image into
 * storage, and calls addContact. An edit keeps the old id and date and then deletes the old media
 * files. On success a Back event is sent; on failure doneState resets after one second and
 * ShowError is sent.
 */
package app.lorrovia.createcontact

import app.content.FakeContact
import app.util.normalizeText
import app.repository.ContactRepository
import com.syderex.lorrovia.ui.create_contact.CreateContactViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Locale
import java.util.UUID

internal suspend fun CreateContactViewModel.onDone() {
  val done = doneEnabled.first()
  // A null or false value means saving is not allowed, so nothing changes.
  if (done != true) return

  doneState.update { true }

  val contacts = contact.first()
  // avatarState holds the phone text set by PhoneTextWatcher; any dashes are removed before the
  // digits are regrouped.
  var phone = ((avatarState.value as String).replace("-", ""))
  if (phone.length > 4) {
    // group all digits before the last four in threes, separated by dashes
    var result = "-"
    // The loop walks from the fifth-last digit backwards and then reverses the result; for
    // example, 12345678 builds "-432-1", which reverses to "1-234-" and becomes "1-234-5678".
    val startIndex = phone.length - 5
    var tracker = 0
    (startIndex downTo 0).forEach {
      if (tracker == 3) {
        tracker = 0
        result += "-${phone[it]}"
      } else {
        result += "${phone[it]}"
      }
      tracker++
    }
    result = StringBuilder(result).reverse().toString()
    result += phone.substring(phone.length - 4, phone.length)
    phone = result
  }

  var name = nameState.value.normalizeText().replaceFirstChar {
    if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
  }

  val newContact: FakeContact
  // A non-null contact means an edit, so its id and date are reused.
  if (contacts != null) {
    newContact = FakeContact(contacts.id, phone, name, date = contacts.date)
  } else {
    newContact = FakeContact(UUID.randomUUID().toString(), phone, name)
  }

  try {
    val path = withContext(Dispatchers.Default) {
      ContactRepository.copyMediaToFile(getApplication(), sourceVideoState.value, false)
    }

    // A null or empty path means the video copy failed, so nothing is saved.
    if (path?.isNotEmpty() == true) {
      var finalContact: FakeContact = newContact.copy(source = path)

      if (imageState.value?.isNotEmpty() == true) {
        val imagePath = withContext(Dispatchers.Default) {
          ContactRepository.copyMediaToFile(getApplication(), imageState.value!!, true)
        }
        finalContact = finalContact.copy(avatar = imagePath)
      }

      repository.addContact(finalContact)
    } else {
      doneState.update {
        delay(1000L)
        false
      }
      // string resource id of the error message
      eventChannel.send(CreateContactViewModel.UiEvent.ShowError(2131951848))
      return
    }

    // delete previous media files
    if (contacts != null) {
      try {
        // These deletions run only after the new contact has been saved, and any failure is
        // ignored.
        File(contacts.avatar).delete()
        File(contacts.source).delete()
      } catch (ex: Exception) {
      }
    }

    eventChannel.send(CreateContactViewModel.UiEvent.Back)

  } catch (err: Exception) {
    doneState.update {
      delay(1000L)
      false
    }
    // string resource id of the error message
    eventChannel.send(CreateContactViewModel.UiEvent.ShowError(2131951847))
  }
}
