/*
 * Exposes four settings from the app's preferences DataStore, each as its own Flow that maps every
 * preferences snapshot to one value. All four read the same DataStore, so any preferences change
 * re-emits on each flow. Missing keys resolve to fixed defaults, except the sound pack set, which
 * stays nullable.
 */
package app.sound

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.emptyPreferences
import glyph.composer.dataStore as datastore
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

class SettingsDataSource(val context: Context) {
    companion object {
        /**
         * Holds a Boolean, not a count; launchCountFlow reads it as true until a value is stored.
         */
        @JvmField val LAUNCH_COUNT_KEY = booleanPreferencesKey("launch_count")
        @JvmField val SOUND_PACK_PATH_KEY = androidx.datastore.preferences.core.stringPreferencesKey("sound_pack_select_path")
        @JvmField val SOUND_PACK_CHECK_KEY = androidx.datastore.preferences.core.stringSetPreferencesKey("sound_pack_check")
        @JvmField val DEFAULT_SOUND_RELOAD_KEY = booleanPreferencesKey("default_sound_reload")
    }

    // A failed read falls back to empty preferences; other errors propagate.
    val launchCountFlow: Flow<Boolean> = context.datastore.data.catch { exception ->
        return@catch if (exception is IOException) {
            emit(emptyPreferences())
        } else {
            throw exception
        }
    }.map {
        return@map it[LAUNCH_COUNT_KEY] ?: true
    }

    val soundPackPathFlow: Flow<String> = context.datastore.data.catch { exception ->
        return@catch if (exception is IOException) {
            emit(emptyPreferences())
        } else {
            throw exception
        }
    }.map {
        // With no stored path, collectors receive glyphs/modem.
        return@map it[SOUND_PACK_PATH_KEY] ?: "glyphs/modem"
    }

    val soundPackCheckFlow: Flow<Set<String>?> = context.datastore.data.catch { exception ->
        return@catch if (exception is IOException) {
            emit(emptyPreferences())
        } else {
            throw exception
        }
    }.map {
        // There is no default here: an unset key, or the empty fallback after an IOException,
        // emits null rather than an empty set.
        return@map it[SOUND_PACK_CHECK_KEY]
    }

    val defaultSoundReloadFlow: Flow<Boolean> = context.datastore.data.catch { exception ->
        return@catch if (exception is IOException) {
            emit(emptyPreferences())
        } else {
            throw exception
        }
    }.map {
        // An unset key reads as false, so reload stays off until enabled.
        return@map it[DEFAULT_SOUND_RELOAD_KEY] ?: false
    }

}
