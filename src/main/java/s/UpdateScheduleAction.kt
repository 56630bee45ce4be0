package s

import androidx.datastore.preferences.core.edit
import com.syderex.lorrovia.ui.activity.MainViewModel
import app.prefs.UpdateScheduleBlock

class UpdateScheduleAction(private val viewModel: MainViewModel) {
    /**
     * Each call is one edit transaction on the data store, and it suspends until the change is
     * written.
     */
    suspend fun invoke() {
        val preferencesManager = viewModel.repository.preferencesManager
        // The data store is resolved from the manager's own context
        preferencesManager.getDataStore(preferencesManager.context).edit(UpdateScheduleBlock(null))
    }
}
