/*
 * Links recording playback to the glyph player. Position and play-state values from the repository
 * reach the player only while those flows are collected. The latest play command and glyph file
 * are kept for late subscribers. A one-shot check re-reads the current file from the media store,
 * and teardown stops playback before releasing both helpers.
 */
package com.taltato.glyph.composer.ui.viewmodels

import androidx.lifecycle.ViewModel
import app.recording.FileRepository
import app.recording.RecordPlayHelper
import glyph.GlyphFile
import glyph.PlayInfo
import glyph.composer.GlyphPlayer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.channels.BufferOverflow
import app.sound.MediaDbSource

class PlayViewModel(
    val repository: RecordPlayHelper,
    val playGlyphsHelper: GlyphPlayer,
    val fileQueryHelper: FileRepository
) : ViewModel() {
    init {
        playGlyphsHelper.init()
    }

    /**
     * onEach runs once per collector, so with no collector the player gets no frame updates.
     */
    val playPosition = repository.positionChannel.asSharedFlow().onEach {
        playGlyphsHelper.updateFrame(it)
    }

    val playState = repository.playStateChannel.asSharedFlow().onEach {
        playGlyphsHelper.onStateChanged(it)
    }

    val playerStateFlow = playGlyphsHelper.frameFlow.asSharedFlow()

    /**
     * Only the newest PlayInfo is kept: new subscribers get it, and an emit never suspends because
     * an older command is discarded.
     */
    val commandChannel = MutableSharedFlow<PlayInfo>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val commandFlow = commandChannel.asSharedFlow()

    val glyphFileChannel = MutableSharedFlow<GlyphFile>(
        replay = 1
    )

    val glyphFileFlow = glyphFileChannel.asSharedFlow()

    // Re-reads the file's title from the media store; emits false when the file is gone or flagged
    val glyphFileExist = flow {
        // first() suspends until a glyph file has been emitted.
        glyphFileChannel.first().let { glyphFile ->
            runCatching {
                fileQueryHelper.mediaDbSource.contentResolver.query(
                    glyphFile.uri,
                    MediaDbSource.AUDIO_PROJECTION,
                    null,
                    null,
                    null
                )?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val isTrashed = cursor.getInt(5) == 1
                        val title = cursor.getString(1)
                        // Strips only the last extension, so song.v2.mp3 becomes song.v2, and a
                        // title with no dot stays unchanged.
                        glyphFile.title = title.substringBeforeLast(".", title)
                        if (isTrashed) null else glyphFile
                    } else null
                }
            }.getOrNull()
        }?.also { file ->
            glyphFileChannel.emit(file)
        } ?: run {
            // Reached on a null or empty cursor, a trashed row or any exception caught by
            // runCatching. A found file is instead re-emitted with its refreshed title, and this
            // flow emits nothing.
            emit(false)
        }
    }.flowOn(Dispatchers.IO)

    override fun onCleared() {
        // Playback is stopped before it is released, and the glyph player is released last.
        repository.stop()
        repository.release()
        playGlyphsHelper.release()
    }
}
