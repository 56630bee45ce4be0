/*
 * Exposes app settings from the shared Preferences DataStore as flows, and writes them back
 * through suspending edits. Each read flow maps the store's data stream to one key's value,
 * falling back to a default when the key is unset. A read failure with IOException becomes empty
 * preferences, so the flow emits the default; any other exception propagates. Collecting uuidFlow
 * also writes a generated id when none is stored. Because the data stream re-emits after every
 * edit, all flows pick up writes made through setValue or updateSchedule.
 */
package app.prefs

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey as booleanKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.intPreferencesKey as intKey
import androidx.datastore.preferences.core.stringPreferencesKey as stringKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import java.io.IOException
import java.util.UUID

/**
 * Every flow and write here goes through this one "user_preferences" store, one per process.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "user_preferences")

class PreferencesManager( private val context: Context) {

    // These key names are what the store persists, so renaming one leaves earlier saved values
    // unread.
    object PreferenceKeys {
        val showGuideKey = booleanKey("show_guide")
        val vibrationKey = booleanKey("vibration")
        val stunGunIndexKey = intKey(name = "stun_gun_index")
        val hairClipperKey = intKey(name = "hair_clipper")
        val scissorKey = intKey("scissor")
        val hairDryerKey = intKey("hair_dryer")
        val uuidKey = stringKey("uuid_key")
        val scheduleKey = booleanKey("schedule_key")
    }

    // Emits false until updateSchedule stores true.
    val scheduleFlow: Flow<Boolean> = context.dataStore.data.catch { exception ->
        if (exception is java.io.IOException) {
            emit(emptyPreferences())
        } else {
            throw exception
        }
    }.map { preferences ->
        preferences[PreferenceKeys.scheduleKey] ?: false
    }

    // Generates a UUID and stores it the first time none is saved yet.
    val uuidFlow: Flow<String> = context.dataStore.data.catch { exception ->
        if (exception is java.io.IOException) {
            emit(emptyPreferences())
        } else {
            throw exception
        }
    }.map { preferences ->
        val newUuid = UUID.randomUUID().toString()
        if (preferences[PreferenceKeys.uuidKey] == null) {
            context.dataStore.edit { it[PreferenceKeys.uuidKey] = newUuid }
        }
        // On first run the stored value is still null here, so this returns newUuid, the same
        // string the edit just saved.
        preferences[PreferenceKeys.uuidKey] ?: newUuid
    }

    // Emits true on a fresh install, before anything is saved under this key.
    val showGuideFlow: Flow<Boolean?> = watchValue(
        key = PreferenceKeys.showGuideKey,
        defaultValue = true
    )

    val vibrationFlow: Flow<Boolean?> = watchValue(
        key = PreferenceKeys.vibrationKey,
        defaultValue = true
    )

    // Each of these Int flows emits 1 until setValue stores another number under its key.
    val hairClipperFlow: Flow<Int?> = watchValue(
        key = PreferenceKeys.hairClipperKey,
        defaultValue = 1
    )

    val stunGunFlow: Flow<Int?> = watchValue(
        key = PreferenceKeys.stunGunIndexKey,
        defaultValue = 1
    )

    val scissorFlow: Flow<Int?> = watchValue(
        key = PreferenceKeys.scissorKey,
        defaultValue = 1
    )

    val hairDryerFlow: Flow<Int?> = watchValue(
        key = PreferenceKeys.hairDryerKey,
        defaultValue = 1
    )

    // The value's type must match the key's type; the call suspends until the edit completes.
    suspend fun <T> setValue(key: Preferences.Key<T>, value: T) {
        context.dataStore.edit { preferences ->
            preferences[key] = value
        }
    }

    suspend fun updateSchedule() {
        context.dataStore.edit { preferences ->
            preferences[PreferenceKeys.scheduleKey] = true
        }
    }

    // The error handling runs before map, so a read failure yields defaultValue rather than ending
    // the flow.
    fun <T> watchValue(key: Preferences.Key<T>, defaultValue: T): Flow<T?> {
        return context.dataStore.data.catchAndHandleError().map { preferences ->
            preferences[key] ?: defaultValue
        }
    }

    // Replaces a failed read with empty preferences; other errors are rethrown.
    private fun Flow<Preferences>.catchAndHandleError(): Flow<Preferences> {
        // catch sees only upstream exceptions, so errors thrown later in the chain are not turned
        // into empty preferences.
        return this.catch { exception ->
            if (exception is IOException) {
                emit(emptyPreferences())
            } else {
                throw exception
            }
        }
    }

}
