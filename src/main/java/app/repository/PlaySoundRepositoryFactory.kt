/*
 * Holds the context, API service and preferences manager, and exposes the database's prankDao as
 * soundDao for repositories to share.
 */
package app.repository

import android.content.Context
import app.api.ApiService
import com.syderex.lorrovia.data.local.AppDatabase
import app.dao.CrackDao
import app.prefs.PreferencesManager

class PlaySoundRepositoryFactory(
    val context: Context?,
    appDb: AppDatabase,
    val soundService: ApiService,
    val manager: PreferencesManager
) {
    val soundDao: CrackDao = appDb.prankDao
}
