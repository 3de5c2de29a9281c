/*
 * Runs a fresh page-list build for each pack name the state holder emits; collectLatest cancels an
 * unfinished build when a newer name arrives.
 */
package app.recording

import glyph.SelectSoundItem
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.collectLatest

class LoadPackListJob(private val repository: SoundPackRepository) {
    suspend fun load(callback: ProducerScope<List<List<SelectSoundItem>>>) {
        repository.stateHolder.packNameFlow.collectLatest { packName ->
            BuildPackListJob(repository, callback).build(packName)
        }
    }
}
