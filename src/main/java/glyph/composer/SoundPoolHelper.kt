package glyph.composer

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Plays short asset sounds: the five key sounds of the current pack (load, play by key ordinal)
 * or one preview sound per pack in the selector (loadSounds, playSound by pack position). Each
 * load replaces the sounds loaded before, on a new pool: the view model that goes releases the
 * pool it used, and this helper outlives it.
 */
class SoundPoolHelper(private val context: Context) {
    var soundPool: SoundPool? = null

    private fun newPool(): SoundPool =
        SoundPool.Builder()
            .setMaxStreams(5)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build(),
            ).build()

    val soundIds: MutableList<Int> = CopyOnWriteArrayList()

    /** Loads the asset paths in order; the index of a path is the index it is played by. */
    fun load(paths: List<String>) {
        soundPool?.release()
        val pool = newPool().also { soundPool = it }
        soundIds.clear()
        paths.forEach { path ->
            // key sounds have no extension, so the asset may be stored compressed: SoundPool
            // gets a copy on disk instead of an asset descriptor
            val file = File(context.cacheDir, "sound_pool/$path")
            if (!file.exists()) {
                file.parentFile?.mkdirs()
                context.assets.open(path).use { input -> file.outputStream().use { input.copyTo(it) } }
            }
            soundIds.add(pool.load(file.path, 1))
        }
    }

    fun loadSounds(paths: List<String>) = load(paths)

    fun play(index: Int) {
        val id = soundIds.getOrNull(index) ?: return
        soundPool?.play(id, 1f, 1f, 1, 0, 1f)
    }

    fun playSound(pos: Int) = play(pos)
}
