package app.repository

import android.content.Context
import androidx.lifecycle.ViewModel
import app.prefs.PreferencesManager
import app.service.SoundService
import com.syderex.lorrovia.data.local.AppDatabase

/**
 * Takes constructor arguments, so it must be created through a ViewModel factory.
 */
class SoundViewModel (private val context: Context,
                      soundDb: AppDatabase,
                      private val soundService: SoundService,
                      private val manager: PreferencesManager
): ViewModel() {
    private val soundDao = soundDb.cradledPrankDao
    private val categoryDao = soundDb.expiredAlarmDao
}
