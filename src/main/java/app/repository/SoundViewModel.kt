/*
 * Holds the context, the database's two DAOs, the API service and the preferences manager. It
 * builds a cold flow that loads one category's sounds by passing itself to
 * fetchSoundBoundResource.
 */
package app.repository

import android.content.Context
import app.api.ApiService
import app.content.CategoryWithSounds
import app.prefs.PreferencesManager
import app.state.UiState
import com.syderex.lorrovia.data.local.AppDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

/**
 * The sounds of one category (the PrankSound screen's repository).
 */
class SoundViewModel (val context: Context,
                      soundDb: AppDatabase,
                      val soundService: ApiService,
                      val manager: PreferencesManager
) {
    /**
     * The names differ from the database properties they read: soundDao is settingsDao and
     * categoryDao is alarmDao.
     */
    val soundDao = soundDb.settingsDao
    val categoryDao = soundDb.alarmDao

    fun fetchSoundsByCategory(
        idCategory: String,
        forceRefresh: Boolean,
        onFetchSuccess: () -> Unit,
        onFetchFailed: (Throwable) -> Unit
    ): Flow<UiState<CategoryWithSounds>> = channelFlow {
        // Nothing runs until the flow is collected; idCategory is passed in both the second and
        // fourth positions.
        fetchSoundBoundResource(this@SoundViewModel, idCategory, forceRefresh, idCategory, onFetchSuccess, onFetchFailed)
    }
}
