/*
 * Holds the context, API service, preferences and category DAO that the fetch and local-flow
 * helpers read directly.
 */
package app.repository

import android.content.Context
import app.dao.CategoryDao
import app.api.ApiService
import app.prefs.PreferencesManager
import com.syderex.lorrovia.data.local.AppDatabase

class CategoryRepository(
    val context: Context,
    soundDb: AppDatabase,
    val soundService: ApiService,
    val manager: PreferencesManager
) {

    val dao: CategoryDao = soundDb.alarmDao
}
