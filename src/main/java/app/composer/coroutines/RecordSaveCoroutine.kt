/*
 * Saves a finished recording. It stops playback, writes the composed text as a .dot file and the
 * row values as a .csv file in the glyph directory, and embeds both, encoded, in Vorbis tags of
 * the recorded Ogg file. Title, album, composer and column mode are tagged as well. It then asks
 * the record service for the saved URI. If a URI arrives while the state is a PlayState, a
 * GoPlayEvent carrying a new GlyphFile is emitted. The state is reset to idle whether or not a URI
 * is obtained.
 */
package app.composer.coroutines

import android.content.ContentUris
import android.os.RemoteException
import android.util.Log
import com.taltato.glyph.composer.ui.viewmodels.RecordViewModel
import glyph.GlyphFile
import app.util.TagCodec
import glyph.composer.ComposerUtils
import glyph.composer.RecordingFiles
import org.jaudiotagger.tag.vorbiscomment.VorbisCommentTagField
import tagio.OggAudioFileIO
import kotlinx.coroutines.delay
import org.jaudiotagger.tag.FieldKey
import java.io.File

suspend fun RecordViewModel.recordSave(title: String) {
    val soundPackName = soundPackName ?: return

    recordPlayer.stop()
    recordRepository.run {
        glyphDataComposer.run {
            val context = context
            val dotDir = ComposerUtils.glyphDir(context)
            //保存谱面
            val dotFile = File(dotDir, "$title.dot")
            // Any earlier .dot file with the same title is removed first, so saving replaces it.
            if (dotFile.exists()) {
                dotFile.delete()
            }
            val dotText = textBuffer.toString()
            dotFile.writeText(dotText)
            // The dot file's bytes, encoded, go into the CUSTOM1 tag.
            val dotEncoded = TagCodec.encode(dotFile.readBytes())

            //保存数据
            val csvFile = File(dotDir, "$title.csv")
            if (csvFile.exists()) {
                csvFile.delete()
            }
            val csvBuffer = StringBuilder()
            composedData.forEach { list ->
                csvBuffer.append(list.joinValues())
            }
            csvFile.writeText(csvBuffer.toString())
            // The csv is encoded from the buffer text, the same content written above.
            val csvEncoded = TagCodec.encode(csvBuffer.toString().toByteArray())

            val audioFile = RecordingFiles.create(context)
            val tagData = OggAudioFileIO.read(audioFile).apply {
                tag.setField(FieldKey.TITLE, title)
                tag.setField(FieldKey.ALBUM, soundPackName)
                // The encoded csv goes into a custom AUTHOR field that is added rather than set,
                // next to the standard keys.
                tag.addField(VorbisCommentTagField("AUTHOR", csvEncoded))
                tag.setField(FieldKey.COMPOSER, ComposerUtils.composer)
                tag.setField(FieldKey.CUSTOM1, dotEncoded)
                // Mode 0 maps to 5cols and 1 to 33cols, and any other value falls back to 26cols.
                val mode = when (this@run.mode) {
                    0 -> "5cols"
                    1 -> "33cols"
                    else -> "26cols"
                }
                tag.setField(FieldKey.CUSTOM2, mode)
            }
            OggAudioFileIO.write(tagData)
            // A RemoteException or a missing service gives null, and in either case the state
            // drops to idle and no event is emitted.
            val audioUri = try {
                recordService?.run { getRecordUri(title) }
            } catch (e: RemoteException) {
                Log.e("GlyphComposer_SoundRecordRepository", "saveFile error:$e")
                null
            } ?: run {
                recordingState.value = RecordState.IdleState.INSTANCE
                return
            }
            delay(150)
            val value = recordingState.value
            // Only a recording left in PlayState opens the player, using the URI's numeric id, the
            // current time, the duration from playInfo and format v1.
            if (value is RecordState.PlayState) {
                val playInfo = value.playInfo
                eventChannel.emit(
                    RecordEvent.GoPlayEvent(
                        GlyphFile(
                            ContentUris.parseId(audioUri),
                            null,
                            title,
                            System.currentTimeMillis(),
                            audioUri,
                            playInfo.duration, "v1", false, false
                        )
                    )
                )
            }
            recordingState.value = RecordState.IdleState.INSTANCE
        }
    }
}
