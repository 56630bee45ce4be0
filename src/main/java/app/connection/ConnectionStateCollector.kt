/*
 * Implements a suspending function type, so an instance can be passed straight to a flow's
 * collect; only a Retry event navigates the dialog to the splash destination.
 */
package app.connection

import com.syderex.lorrovia.R
import com.syderex.lorrovia.ui.dialog.internet.ConnectionDialog
import com.syderex.lorrovia.ui.dialog.internet.ConnectionViewModel
import androidx.navigation.fragment.findNavController

class ConnectionStateCollector(private val dialog: ConnectionDialog) :
    suspend (ConnectionViewModel.UiEvent) -> Unit {
    override suspend fun invoke(value: ConnectionViewModel.UiEvent) {
        if (value == ConnectionViewModel.UiEvent.Retry)
            dialog.findNavController().navigate(R.id.splashDialog)
    }
}
