/*
 * Navigation action from the create-contact screen to the media dialog; it passes typeAvatar in
 * its Bundle under the key "type_avatar".
 */
package app.lorrovia.createcontact

import android.os.Bundle
import androidx.navigation.NavDirections
import com.syderex.lorrovia.R

data class ActionCreateContactFragmentToMediaDialog(val typeAvatar: Boolean = true) : NavDirections {

  override val actionId: Int = R.id.action_createContactFragment_to_mediaDialog

  override val arguments: Bundle
    get() {
      val result = Bundle()
      result.putBoolean("type_avatar", this.typeAvatar)
      return result
    }
}
