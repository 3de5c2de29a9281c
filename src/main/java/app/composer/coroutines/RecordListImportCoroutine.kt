/*
 * Imports the file at the given URI through the view model's repository.
 */
package app.composer.coroutines

import android.net.Uri
import com.taltato.glyph.composer.ui.viewmodels.RecordListViewModel

suspend fun RecordListViewModel.recordListImport(uri: Uri) {
    repository.importFile(uri)
}
