/*
 * Turns one pack name into the pack info sent to the producer, after unavailable names are
 * replaced by the repository fallback.
 */
package app.recording

import glyph.SoundPackInfo
import kotlinx.coroutines.channels.ProducerScope

class ResolvePackJob(private val repository: SoundPackRepository, private val callback: ProducerScope<SoundPackInfo>) {
    suspend fun resolve(packName: String) {
        val safeName = repository.resolvePackName(packName)
        // The local source is checked first, and the third-party source is used only when the
        // local source lacks the name.
        if (repository.localSoundPackSource.isPackAvailable(safeName)) {
            callback.send(repository.localSoundPackSource.getSoundPack(safeName))
        } else {
            callback.send(repository.thirdSoundPackSource.getPackInfo(safeName))
        }
    }
}
