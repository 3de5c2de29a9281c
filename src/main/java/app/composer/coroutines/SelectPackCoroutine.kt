/*
 * Selects the pack through the view model's repository by its path, then plays the sound at the
 * pack's position.
 */
package app.composer.coroutines

import com.taltato.glyph.composer.ui.viewmodels.RecordViewModel
import glyph.SelectSoundItem

suspend fun selectPack(viewModel: RecordViewModel, pack: SelectSoundItem) {
    val packPath : String = pack.packInfo.path
    viewModel.soundPackRepository.selectPack(packPath)
    viewModel.soundPoolHelper.playSound(pack.pos)
}
