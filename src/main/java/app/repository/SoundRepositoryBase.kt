package app.repository

import android.content.Context
import app.base.BaseRepository
import app.dao.ContactDao
import app.network.SoundService
import app.prefs.PreferencesManager
import com.syderex.lorrovia.data.local.AppDatabase

class SoundRepositoryBase(
    val context: Context?,
    appDb: AppDatabase,
    val apiService: SoundService,
    val manager: PreferencesManager
) : BaseRepository() {
    /**
     * The database's soundDao, exposed under the ContactDao type.
     */
    val dao: ContactDao = appDb.soundDao
}
