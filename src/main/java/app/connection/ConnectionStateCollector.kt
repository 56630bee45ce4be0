package app.connection

import com.syderex.lorrovia.R
import com.syderex.lorrovia.ui.dialog.internet.ConnectionDialog
import com.syderex.lorrovia.ui.dialog.internet.ConnectionViewModel
import navigation.NavigationUtils

class ConnectionStateCollector(private val dialog: ConnectionDialog) :
    suspend (ConnectionViewModel.Event) -> Unit {
    override suspend fun invoke(value: ConnectionViewModel.Event) {
        // Only a Retry event navigates to the splash dialog; every other event is ignored.
        if (value == ConnectionViewModel.Event.Retry)
            NavigationUtils.navigate(dialog, R.id.splashDialog)
    }
}
