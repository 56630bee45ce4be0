package app.repository

import android.content.Context
import app.content.DecodeSoundResponse
import app.content.PrankSound
import app.prefs.PreferencesManager
import app.service.SoundService
import app.util.decodeResponse
import com.syderex.lorrovia.data.local.AppDatabase
import com.google.gson.Gson
import kotlinx.coroutines.flow.first
import java.util.Locale

class FakeContactRepository(private val context: Context, soundDb: AppDatabase, private val soundService: SoundService, private val manager: PreferencesManager) {
    private val repDao = soundDb.settingsDao(); private val dao = soundDb.alarmDao()
    suspend fun fetchContact(id: String, old: PrankSound) {
        try {
            // Any failure while fetching, decoding, parsing or inserting is ignored, and nothing
            // is written.
            val res = soundService.fetchSound(manager.uuidFlow.first(), Locale.getDefault().country.lowercase(), id)
            res.data?.let { d ->
                val js = decodeResponse(context, d)
                // Drops anything after the closing brace before parsing
                val data = Gson().fromJson(js.substring(0, js.indexOf("}") + 1), DecodeSoundResponse::class.java)
                // Only the title and selection flag change. All other fields keep their values
                // from old.
                repDao.insert(old.copy(title = data.sound, selected = false))
            }
        } catch (e: Exception) { }
    }
}
