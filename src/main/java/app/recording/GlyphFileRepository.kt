/*
 * Lists the audio files found by a media store query as GlyphFile items, keeps their selection
 * state, and imports new files. The state flow drives everything: getGlyphFiles emits true into it
 * and then re-queries on each true value, and importFile emits true after a successful import so
 * that the list refreshes. cachedList holds the last query result and is reused as it stands when
 * state carries false. Each pass sends a list of fresh copies that carry the current isSelectMode.
 * The selected count is published only while select mode is on.
 */
package app.recording

import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import app.sound.ImportProcessor
import app.sound.LocalFileSource
import app.sound.MediaDbSource
import glyph.GlyphFile
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest

class GlyphFileRepository(
    val localFileSource: LocalFileSource,
    val mediaDbSource: MediaDbSource,
    private val importProcessor: ImportProcessor
) {

    /**
     * With replay 1 and DROP_OLDEST, tryEmit always succeeds, and a new collector sees only the
     * latest trigger.
     */
    val state = MutableSharedFlow<Boolean>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    val cachedList = ArrayList<GlyphFile>()

    /**
     * This flow has no replay or buffer, so emit waits for active collectors; when none are
     * active, the value is simply dropped.
     */
    private val _selectedCount = MutableSharedFlow<Int>()
    val selectedCount get() = _selectedCount

    val importProgressChannel = MutableSharedFlow<Any>()

    var isAllSelect = false

    var isSelectMode : Boolean = false

    /**
     * Each value from state is handled by collectLatest, so a newer value cancels a query still
     * in progress.
     */
    fun getGlyphFiles(): Flow<List<GlyphFile>> = channelFlow {
        // The trigger is placed in the replay slot before collecting, so the first collection
        // starts with a query.
        state.tryEmit(true)
        state.collectLatest { showRecord ->
            if (showRecord) {
                mediaDbSource.contentResolver.query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    MediaDbSource.AUDIO_PROJECTION,
                    "relative_path LIKE ? AND composer LIKE ?",
                    MediaDbSource.COMPOSITION_SELECTION_ARGS,
                    "${MediaStore.Audio.Media.DATE_ADDED} DESC "
                )?.use { cursor ->
                    val newList = mutableListOf<GlyphFile>()
                    if (cursor.moveToFirst()) {
                        do {
                            val item = MediaDbSource.fromCursor(cursor)
                            // Selection is matched by id, so a file that is still in the store
                            // keeps its tick across refreshes, and a newly found file starts
                            // unselected.
                            val found = cachedList.find { it.id == item.id }
                            item.isSelect = found?.isSelect == true
                            item.isSelectMode = isSelectMode
                            val message = "glyphFile：$item"
                            if (Log.isLoggable("GlyphComposer_", Log.DEBUG)) {
                                Log.d("GlyphComposer_MediaDbSource", message)
                            }
                            newList.add(item)
                        } while (cursor.moveToNext())
                    }
                    // The cache is replaced only after the whole cursor has been read; if query
                    // returns null, cachedList stays as it was.
                    cachedList.clear()
                    cachedList.addAll(newList)
                }
            }

            val selectedCount = cachedList.count { it.isSelect }
            // For an empty list, 0 == 0, so isAllSelect becomes true.
            isAllSelect = selectedCount == cachedList.size
            if (isSelectMode) {
                _selectedCount.emit(selectedCount)
            }
            // New GlyphFile objects are built here, so the sent list shares no items with
            // cachedList, and each item takes the current isSelectMode.
            val result = cachedList.map {
                GlyphFile(
                    it.id,
                    it.album,
                    it.title,
                    it.date,
                    it.uri,
                    it.duration,
                    it.version,
                    it.isSelect,
                    isSelectMode
                )
            }.toMutableList()

            send(result)

        }
    }


    suspend fun importFile(uri: Uri) {
        // Progress values from the processor are forwarded to importProgressChannel as they
        // arrive.
        val imported = importProcessor.process(uri) {
            importProgressChannel.emit(it)
        }
        // A failed import leaves the list untouched; a successful one waits 100 ms and then
        // triggers a re-query.
        if (imported) {
            delay(100)
            state.tryEmit(true)
        }
    }

}
