/*
 * Copies prefs into mutable preferences, applies transform to that copy and returns it, leaving
 * prefs unchanged.
 */
package app.datastore.prefs

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

internal suspend inline fun preferencesEditJob(
	prefs: Preferences,
	transform: suspend (MutablePreferences) -> Unit
): MutablePreferences
{
	return prefs.toMutablePreferences().also { transform(it) }
}
