/*
 * Forwards back presses it receives, enabled from construction, to the wrapped fragment's
 * onBackPressed hook.
 */
package app.base

import androidx.activity.OnBackPressedCallback
import androidx.databinding.ViewDataBinding

class BackPressCallback(val fragment: BaseBindingFragment<ViewDataBinding>) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        fragment.onBackPressed()
    }
}
