package app.repository

import android.content.Context
import app.api.ApiService
import app.content.FakeContact
import app.dao.ContactDao
import app.prefs.PreferencesManager
import app.state.UiState
import com.syderex.lorrovia.data.local.AppDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

class SoundRepositoryBase(
    val context: Context?,
    appDb: AppDatabase,
    val apiService: ApiService,
    val manager: PreferencesManager
) {
    /**
     * The database's soundDao, exposed under the ContactDao type.
     */
    val dao: ContactDao = appDb.soundDao

    /**
     * The famous contacts: stored rows while the server is asked, then Success (or Error with the
     * stored rows).
     */
    fun fetchFamousContacts(
        onFetchSuccess: () -> Unit,
        isForcedLoad: Boolean,
        errorCallback: (Throwable) -> Unit
    ): Flow<UiState<List<FakeContact>>> = channelFlow {
        with(FetchFamousContactsContinuation(onFetchSuccess, this@SoundRepositoryBase, isForcedLoad, errorCallback)) { fetch() }
    }
}
