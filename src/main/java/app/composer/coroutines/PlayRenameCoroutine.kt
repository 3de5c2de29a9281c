/*
 * Changes the title of the current glyph file in the media database and local storage, then
 * re-emits the same changed object.
 */
package app.composer.coroutines

import com.taltato.glyph.composer.ui.viewmodels.PlayViewModel
import kotlinx.coroutines.flow.first

suspend fun PlayViewModel.playRename(name: String) {
    val value = glyphFileChannel.first()
    val oldTitle = value.title
    value.title = name
    fileQueryHelper.run {
        mediaDbSource.renameFile(value)
        localSource.renameFile(value, oldTitle)
    }
    glyphFileChannel.emit(value)
}
