package app.repository

import android.content.Context
import base.BaseRepository
import com.syderex.lorrovia.data.local.AppDatabase
import app.dao.CrackDao
import app.prefs.PreferencesManager
import service.SoundService

class PlaySoundRepositoryFactory(
    private val context: Context?,
    appDb: AppDatabase,
    private val soundService: SoundService,
    private val manager: PreferencesManager
) : BaseRepository() {
    /**
     * Only this DAO is kept; appDb itself is not stored.
     */
    private val soundDao: CrackDao = appDb.prankDao
}
