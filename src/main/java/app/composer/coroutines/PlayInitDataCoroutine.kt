/*
 * Loads a glyph file for playback by publishing it, combining three loaders' results on the IO
 * dispatcher, and then starting the player on the file's URI. The call to collect suspends until
 * the combined flow completes, so the player is created and started only after all loading has
 * finished.
 */
package app.composer.coroutines

import androidx.media3.common.MediaItem
import com.taltato.glyph.composer.ui.viewmodels.PlayViewModel
import glyph.GlyphFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import app.sound.DotInfoErrorHandler
import app.sound.DotInfoLoader
import app.sound.GlyphDataLoader
import app.sound.LocalFileSourceLoadErrorHandler

suspend fun PlayViewModel.playInitData(glyphFile: GlyphFile) {
    glyphFileChannel.emit(glyphFile)
    fileQueryHelper.localSource.run {
        flow { DotInfoLoader(this@run, glyphFile).invoke { emit(it) } }.catch { DotInfoErrorHandler(this, it)() }
            .combine(
                flow { GlyphDataLoader(this@run, glyphFile).invoke { emit(it) } }.catch { LocalFileSourceLoadErrorHandler(this, it) },
                GlyphPlayDataLoader(glyphFile)
            ).flowOn(Dispatchers.IO).collect {
                // Each combined value first updates the frame list for this file's version and is
                // then sent on as a command.
                playGlyphsHelper.setFrameList(glyphFile.version, it.glyphData)
                commandChannel.emit(it)
            }
    }
    repository.run {
        createPlayer()
        player?.also {
            it.setMediaItem(MediaItem.Builder().setUri(glyphFile.uri).build())
            it.prepare()
            it.play()
        }
    }
}
