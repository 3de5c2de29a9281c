/*
 * Deletes the currently emitted glyph file, first from the media database by URI, then from local
 * storage.
 */
package app.composer.coroutines

import com.taltato.glyph.composer.ui.viewmodels.PlayViewModel
import kotlinx.coroutines.flow.first

suspend fun PlayViewModel.playDeleteFile() {
    fileQueryHelper.run {
        val glyphFile = glyphFileFlow.first()
        mediaDbSource.deleteFiles(listOf(glyphFile.uri))
        localSource.deleteGlyphFile(listOf(glyphFile))
    }
}
