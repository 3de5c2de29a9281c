/*
 * Finds the lowest numbered name not in the media database, e.g. taken "Pack 1" gives "Pack 2",
 * and emits it for renaming.
 */
package app.composer.coroutines

import com.taltato.glyph.composer.ui.viewmodels.RecordViewModel

suspend fun RecordViewModel.recordSaveClick() {
    val recordName = soundPackName ?: return
    var sequence = 1
    while (true) {
        if (recordRepository.mediaDbSource.nameExists("$recordName $sequence")) {
            sequence++
        } else {
            eventChannel.emit(RecordEvent.RenameEvent("$recordName $sequence"))
            return
        }
    }
}
