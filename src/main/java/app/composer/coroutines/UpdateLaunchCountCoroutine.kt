/*
 * Applies the launch-count update action, built with a null argument, as an edit to the app's
 * preference data store.
 */
package app.composer.coroutines

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import app.sound.UpdateLaunchCountAction
import com.taltato.glyph.composer.ui.viewmodels.SharedViewModel
import glyph.composer.dataStore

suspend fun updateLaunchCount(viewModel: SharedViewModel) {
    val context = viewModel.settingsDataSource.context
    val preferenceDataStore = context.dataStore
    // edit takes a suspend transform on MutablePreferences, so the action is cast to that type,
    // and the warning for this generic cast is silenced.
    @Suppress("UNCHECKED_CAST")
    preferenceDataStore.edit(UpdateLaunchCountAction(null) as suspend (MutablePreferences) -> Unit)
}
