/*
 * Imports a shared audio file: it copies the file to the cache, accepts it only if its Ogg
 * composer tag carries the glyph-composer suffix, and then hands it to the media store source.
 * When the layout stored in the tags does not match this device, parse asks reloadCsv to rebuild
 * the glyph data. The new data is in the layout of the sound pack named by the album tag, and it
 * is written back into the tags. reloadCsv replays the stored dot entries through the shared
 * GlyphDataComposer and resets it before and after. process runs these steps and reports
 * rejections and failures through its status callback.
 */
package app.sound

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.util.Log
import app.error.ConfigException
import app.recording.ImportStatus
import app.recording.SoundPackRepository
import glyph.composer.ComposerUtils
import org.jaudiotagger.audio.AudioFile
import org.jaudiotagger.tag.vorbiscomment.VorbisCommentTagField
import org.jaudiotagger.tag.FieldKey
import java.io.File
import kotlin.coroutines.cancellation.CancellationException

class ImportProcessor(
    private val context: Context,
    private val soundPackRepository: SoundPackRepository,
    private val mediaDbSource: MediaDbSource,
    private val glyphComposer: GlyphDataComposer,
) {
    private val cacheDir =
        ComposerUtils.cacheDir(
            context,
        )

    /**
     * Copies the content at uri into one fixed cache file, so each import overwrites the previous
     * temp copy. The whole stream is read into memory first, and a null stream throws
     * IllegalArgumentException, which process reports as Failed.
     */
    private fun copyToTempFile(uri: Uri): File {
        val input = context.contentResolver.openInputStream(uri)
        requireNotNull(input) { "file is null" }

        input.use {
            val tempFile = File(cacheDir, "import_tmp.ogg")
            tempFile.writeBytes(input.readBytes())
            return tempFile
        }
    }

    /**
     * Returns false when the composer tag lacks the " Glyph Composer" suffix. Otherwise it returns
     * true, after first converting the tags in place if the layout differs. A missing or blank
     * CUSTOM2 value counts as "5cols".
     */
    private suspend fun parse(file: File): Boolean {
        val audioFile: AudioFile =
            tagio.OggAudioFileIO.read(
                file,
            )
        val tag = audioFile.tag
        val composer = tag.getFirst(FieldKey.COMPOSER)
        val album = tag.getFirst(FieldKey.ALBUM)
        val config =
            tag
                .getFirst(FieldKey.CUSTOM2)
                ?.trim()
                ?.toString()
                .orEmpty()
                .ifEmpty {
                    "5cols"
                }

        if (!composer.endsWith(" Glyph Composer")) {
            return false
        }

        // The stored layout does not match this device's glyph layout
        val layoutDiffers =
            if (Build.DEVICE == "Spacewar") {
                // Spacewar expects "5cols", Pong "33cols" and any other device "26cols". For
                // example, a "5cols" file on Pong gives true.
                config != "5cols"
            } else if (Build.DEVICE == "Pong") {
                config != "33cols"
            } else {
                config != "26cols"
            }

        if (layoutDiffers) {
            val retriever = MediaMetadataRetriever()
            // Released on every path, a missing duration included.
            try {
                retriever.setDataSource(file.absolutePath)
                // A missing duration throws, so the tags are left unchanged and process reports
                // the file as Failed.
                val duration =
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toInt()
                        ?: throw IllegalArgumentException("duration is null")
                val dotInfo: String = tag.getFirst(FieldKey.CUSTOM1)
                // CUSTOM1 holds the encoded dot entries. The callback runs only when reloadCsv
                // builds new data. It stores that data encoded under AUTHOR, puts the new layout
                // in CUSTOM2, replaces the composer tag and writes the file.
                reloadCsv(app.util.TagCodec.decode(dotInfo), album, duration, config) { data, cfg ->
                    val encoded = app.util.TagCodec.encode(data.toByteArray(Charsets.UTF_8))
                    tag.setField(VorbisCommentTagField("AUTHOR", encoded))
                    tag.setField(FieldKey.CUSTOM2, cfg)
                    tag.setField(FieldKey.COMPOSER, ComposerUtils.composer)
                    tagio.OggAudioFileIO.write(audioFile)
                }
            } finally {
                retriever.release()
            }
        }
        return true
    }

    /**
     * Finds the sound pack by name and derives its layout from the width of the first row of its
     * first key's data: 5 values give "5cols", 33 give "33cols" and anything else "26cols". If
     * that equals deviceConfig, it returns without calling update.
     */
    suspend fun reloadCsv(
        dotInfo: String,
        soundPackName: String,
        duration: Int,
        deviceConfig: String,
        update: (String, String) -> Unit,
    ) {
        // Clears any data left in the shared composer by an earlier run.
        glyphComposer.reset()
        val soundPack =
            soundPackRepository.loadPackNames().find {
                it.name == soundPackName
            } ?: throw RuntimeException("not found soundPack")

        val currentConfig =
            if (soundPack.packData[0][0].values.size == 5) {
                "5cols"
            } else if (soundPack.packData[0][0].values.size == 33) {
                "33cols"
            } else {
                "26cols"
            }

        if (deviceConfig == currentConfig) {
            return
        }

        // Reached only when a conversion is needed, so empty dot data is an error here rather than
        // a no-op.
        if (dotInfo.isEmpty()) {
            throw RuntimeException("dotInfo is Empty")
        }
        dotInfo
            .split(",")
            .filter { it.isNotEmpty() }
            .map {
                // The keyIndex of each parsed entry also selects the sound pack data row passed to
                // the composer.
                DotInfoParser.INSTANCE.invoke(it) as glyph.DotInfo
            }.forEach {
                glyphComposer.addData(
                    it.keyIndex,
                    it.duration.toInt(),
                    soundPack.packData[it.keyIndex],
                )
            }

        // Composes over the audio duration in milliseconds as read from the file. Then it appends
        // each composed row's joinValues output back to back, with nothing between rows.
        glyphComposer.compose(duration)
        val sb = StringBuilder()
        glyphComposer.composedData.forEach {
            sb.append(it.joinValues())
        }
        update(sb.toString(), currentConfig)
        // Resets again so the shared composer is left empty after a completed conversion.
        glyphComposer.reset()
    }

    /**
     * Returns true only when the file was accepted and handed to importFile. A rejected file emits
     * Skipped and returns false.
     */
    suspend fun process(
        uri: Uri,
        emitStatus: suspend (ImportStatus) -> Unit,
    ): Boolean {
        val result =
            runCatching {
                val file = copyToTempFile(uri)

                val processed = parse(file)

                if (processed) {
                    mediaDbSource.importFile(uri, file)
                } else {
                    emitStatus(ImportStatus.Skipped)
                }

                // Deleted only on this path. When a step above throws, the temp file stays in the
                // cache until the next import overwrites it.
                file.delete()
                processed
            }

        // ConfigException is reported as Skipped and any other failure as Failed. In both cases the
        // result is false.
        result.exceptionOrNull()?.let {
            val status =
                when (it) {
                    // A cancellation is not reported: it goes on to the caller's coroutine.
                    is CancellationException -> throw it
                    is ConfigException -> ImportStatus.Skipped
                    else -> ImportStatus.Failed
                }
            emitStatus(status)
            Log.e(TAG, "process fail:$it")
        }
        // Any failure, including a ConfigException, yields false here.
        return result.getOrDefault(false)
    }

    companion object {
        private const val TAG = "GlyphComposer_ImportProcessor"
    }
}
