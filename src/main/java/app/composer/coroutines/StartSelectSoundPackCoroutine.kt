/*
 * Gives each sound pack a random RecordKey, stored on the pack and in packCache by pack name, then
 * loads that key's glyph panel into playGlyphsHelper and its sound file into soundPoolHelper.
 * Frames are replaced before sounds load on the view model's dispatcher.
 */
package app.composer.coroutines

import com.taltato.glyph.composer.ui.viewmodels.RecordViewModel
import glyph.GlyphsData
import glyph.composer.RecordKey
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

suspend fun startSelectSoundPack(viewModel: RecordViewModel) {
    val panels: MutableList<List<GlyphsData>> = ArrayList()
    val pathList: MutableList<String> = ArrayList()
    // Takes only the first emitted pack groups, merged into one list.
    val packs = viewModel.soundPacks.first().flatten()
    packs.forEach { pack ->
        val key = RecordKey.values().random()
        pack.testKeyPanel = key
        viewModel.soundPackRepository.packCache[pack.packInfo.name] = key
        // panels and pathList stay index-aligned: entry i of each comes from the same pack and
        // key.
        panels.add(pack.packInfo.packData[key.ordinal])
        pathList.add(pack.packInfo.path + File.separator + key.fileName)
    }
    // load glyph frames
    viewModel.playGlyphsHelper.reset()
    viewModel.playGlyphsHelper.keyPanelFrames.run {
        clear()
        addAll(panels)
    }
    // load sounds
    withContext(viewModel.dispatcher) {
        viewModel.soundPoolHelper.loadSounds(pathList)
    }
}
