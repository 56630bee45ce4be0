package app.repository

import android.content.Context
import app.api.ApiService
import app.content.DecodeSoundResponse
import app.content.PrankSound
import app.content.Timer2
import app.prefs.PreferencesManager
import app.state.UiState
import app.util.decodeResponse
import com.syderex.lorrovia.data.local.AppDatabase
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import java.util.Locale

/**
 * The PlaySound screen's repository: one sound (its file fetched on first play), its category and
 * the timer choices.
 */
class FakeContactRepository(val context: Context, soundDb: AppDatabase, val soundService: ApiService, val manager: PreferencesManager) {
    val soundDao = soundDb.settingsDao; val categoryDao = soundDb.alarmDao

    fun getSoundFromId(id: String): Flow<UiState<PrankSound?>> = channelFlow { GetSoundFromIdFlow(this@FakeContactRepository, id, this).load() }

    fun selectedSoundList(settings: UiState<PrankSound?>?, soundList: List<PrankSound>) = SelectedSoundListCollector(settings, soundList)()

    fun getTimeList(context: Context, selected: Timer2?) = OverviewListTimeCollector(context, selected)()

    fun getTimeSelected(list: List<Timer2>) = flow { TimeSelectedFlow(list).collectTo(this) }

    suspend fun downloadSound(id: String, old: PrankSound) {
        try {
            // Any failure while fetching, decoding, parsing or inserting is ignored, and nothing
            // is written.
            val res = soundService.fetchSound(manager.uuidFlow.first(), Locale.getDefault().country.lowercase(), id)
            res.data?.let { d ->
                val js = decodeResponse(context, d)
                // Drops anything after the closing brace before parsing
                val data = Gson().fromJson(js.substring(0, js.indexOf("}") + 1), DecodeSoundResponse::class.java)
                // Only the sound and selection flag change. All other fields keep their values
                // from old.
                soundDao.update(old.copy(sound = data.sound, selected = false))
            }
        } catch (e: Exception) { }
    }
}
