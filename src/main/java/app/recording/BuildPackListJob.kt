/*
 * Marks which sound-pack item matches the resolved pack path, clears the dot flag of the selected
 * item after recording it in the data store, and sends the whole page list to the producer. The
 * pages come from the repository's packPages cache when it is set. Otherwise buildPages merges the
 * local and third-party packs, splits them into pages of six and stores them in that cache. Later
 * builds therefore reuse the same item objects and only update selection and dots.
 */
package app.recording

import androidx.datastore.preferences.core.edit
import app.sound.SetIsCheckedAction
import glyph.SelectSoundItem
import glyph.composer.dataStore
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.first

class BuildPackListJob(
    private val repository: SoundPackRepository,
    private val callback: ProducerScope<List<List<SelectSoundItem>>>
) {
    suspend fun build(packName: String) {
        val targetPath = repository.resolvePackName(packName)
        // A cached page list skips buildPages entirely, so items keep any showDot already cleared
        // by an earlier build.
        val pages = repository.packPages ?: buildPages(targetPath)
        pages.forEach { page ->
            page.forEach { item ->
                item.isSelected = targetPath == item.packInfo.path
                // Only the selected item with a dot writes to the data store; setting showDot to
                // false afterwards stops a later build from writing again.
                if (item.isSelected && item.showDot) {
                    repository.settingsDataSource.context.dataStore
                        .edit(SetIsCheckedAction(item.packInfo.name, null) as suspend (androidx.datastore.preferences.core.MutablePreferences) -> Unit)
                    item.showDot = false
                }
            }
        }
        callback.send(pages)
    }

    private suspend fun buildPages(targetPath: String): List<List<SelectSoundItem>> {
        // Only the first emitted value is read; a null result counts as no pack being checked.
        val checks = repository.settingsDataSource.soundPackCheckFlow.first()
        val thirdPackList = with(repository.thirdSoundPackSource) {
            packs.clear()
            thirdPackNames.asSequence()
                .filter { app.sound.AvailablePackFilter(this).invoke(it) == true }
                .map(::getPackInfo)
                .toList()
        }
        val localPackList = with(repository.localSoundPackSource) {
            soundPackNames.map { getSoundPack(it) }
        }
        // Local packs come first. With 4 local and 3 third-party packs the third-party items get
        // indices 4 to 6, and chunked(6) gives one page of 6 and one page of 1.
        val list = (localPackList + thirdPackList)
            .mapIndexed { index, pack ->
                SelectSoundItem(
                    pack,
                    index,
                    targetPath == pack.path
                ).apply {
                    if (pack.configInfo?.showDot == true) {
                        // The dot shows only when the pack config asks for it and the pack name is
                        // not already in the checked set.
                        showDot = checks?.contains(pack.name) != true
                    }
                    repository.packCache[pack.name]?.let {
                        testKeyPanel = it
                    }
                }
            }.chunked(6)
        repository.packPages = list
        return list
    }
}
