/*
 * Sends pack info for each pack name the state holder emits; collectLatest cancels an unfinished
 * resolve when a newer name arrives.
 */
package app.recording

import glyph.SoundPackInfo
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.collectLatest

class LoadSoundPackJob(private val repository: SoundPackRepository) {
    suspend fun load(callback: ProducerScope<SoundPackInfo>) {
        repository.stateHolder.packNameFlow.collectLatest { packName ->
            ResolvePackJob(repository, callback).resolve(packName)
        }
    }
}
