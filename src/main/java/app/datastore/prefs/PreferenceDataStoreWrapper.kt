/*
 * Wraps a preferences DataStore and forwards every member except updateData, which turns the
 * transform's mutable result into immutable preferences.
 */
package app.datastore.prefs

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

class PreferenceDataStoreWrapper(private val delegate: DataStore<Preferences>)
	: DataStore<Preferences> by delegate
{
	// The cast assumes transform returns MutablePreferences; any other Preferences fails with
	// ClassCastException.
	override suspend fun updateData(transform: suspend (t: Preferences) -> Preferences): Preferences {
		return delegate.updateData {
			// Freeze the transformed preferences before they are stored
			(transform(it) as MutablePreferences).toPreferences()
		}
	}
}
