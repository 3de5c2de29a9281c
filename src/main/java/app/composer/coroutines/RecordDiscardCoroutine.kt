/*
 * Discarding a recording only emits a back event to the view.
 */
package app.composer.coroutines

import com.taltato.glyph.composer.ui.viewmodels.RecordViewModel

suspend fun RecordViewModel.recordDiscard() {
    eventChannel.emit(RecordEvent.BackEvent.INSTANCE)
}
