/*
 * Installs the bundled default sounds once. When the stored reload flag is false, each .ogg asset
 * is copied to the sound directory and tagged with its name, an encoded CSV chosen by the device's
 * column layout, encoded dot data, the composer and the layout label. It is then saved to the
 * media store and the local copy removed. A failing file is logged and skipped. The flag is then
 * set to true, so later runs do nothing.
 */
package com.taltato.glyph.composer.worker

import android.content.Context
import android.util.Log
import app.util.TagCodec
import androidx.datastore.preferences.core.edit
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import glyph.composer.ComposerUtils
import glyph.composer.dataStore
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import org.jaudiotagger.tag.FieldKey
import org.jaudiotagger.tag.vorbiscomment.VorbisCommentTagField

class LoadSoundWorker(
    appContext: Context,
    workerParams: WorkerParameters,
    val settingsDataSource: app.sound.SettingsDataSource,
    val soundMediaRepository: app.sound.SoundMediaRepository,
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // first() takes only the current stored value and does not keep observing.
        if (!settingsDataSource.defaultSoundReloadFlow.first()) {
            // 加载默认数据
            soundMediaRepository.context.assets.list("sounds/")?.let { fileNames ->
                fileNames.filter { it.endsWith(".ogg") }
                    .forEach { fileName ->
                        runCatching {
                            val is33Cols = ComposerUtils.is33ColsDevice()
                            // Assets are filtered to names ending in .ogg, so a dot is always
                            // found. For "chime.ogg", both the sound and album names become
                            // "chime".
                            val soundName = fileName.substringBeforeLast(".", fileName)
                            val albumName = fileName.substringBeforeLast(".", fileName)
                            // The 26-column check comes first, so a device reporting both layouts
                            // gets "26cols"; any other device gets "5cols".
                            val cols = when {
                                ComposerUtils.is26ColsDevice() -> "26cols"
                                is33Cols -> "33cols"
                                else -> "5cols"
                            }
                            // For "chime" on a 33-column device, this is
                            // "sounds/33cols/chime.csv"; File.separator is "/" on Android.
                            val csvPath = "sounds/${cols}${File.separator}$soundName.csv"
                            val dotPath = "sounds/${soundName}.dot"
                            val soundPath = "sounds/${fileName}"

                            val csvData =
                                soundMediaRepository.context.assets.open(csvPath).use {
                                    val text = String(it.readBytes())
                                    val content =
                                        if (text.contains("\r\n")) {
                                            text.toByteArray()
                                        } else {
                                            text.replace(
                                                "\n", "\r\n"
                                            ).toByteArray()
                                        }
                                    TagCodec.encode(content)
                                }
                            val dotData = soundMediaRepository.context.assets.open(dotPath).use {
                                TagCodec.encode(it.readBytes())
                            }

                            soundMediaRepository.context.assets.open(soundPath).use {
                                val file = File(ComposerUtils.soundDir(soundMediaRepository.context), fileName)
                                // Any earlier copy with this name is removed before the asset
                                // bytes are written.
                                if (file.exists()) {
                                    file.delete()
                                }
                                file.writeBytes(it.readBytes())

                                // Tags are written into the on-disk file before saveToMediaStore,
                                // so the stored copy carries them. The local file is then deleted.
                                val audioFile = tagio.OggAudioFileIO.read(file)
                                val tag = audioFile.tag
                                tag.setField(FieldKey.TITLE, soundName)
                                tag.setField(FieldKey.ALBUM, albumName)
                                tag.setField(VorbisCommentTagField("AUTHOR", csvData))
                                tag.setField(FieldKey.COMPOSER, ComposerUtils.composer)
                                tag.setField(FieldKey.CUSTOM1, dotData)
                                tag.setField(FieldKey.CUSTOM2, cols)
                                tagio.OggAudioFileIO.write(audioFile)
                                soundMediaRepository.mediaDbSource.saveToMediaStore(file, fileName)
                                file.delete()
                            }
                        }.onFailure {
                            // The failure is only logged; the loop continues with the next asset.
                            Log.e("GlyphComposer_LoadDefaultSound", "loadOneFile error:$it")
                        }
                    }
            }
            // The flag is set after the loop whatever the outcome of each file, so failed files
            // are not retried later.
            settingsDataSource.context.dataStore.edit {
                it[app.sound.SettingsDataSource.DEFAULT_SOUND_RELOAD_KEY] = true
            }
        }
        // Success is returned even when the asset listing is null or every file failed.
        Result.success()
    }
}
