package fragments

import com.taltato.glyph.composer.ui.fragment.RecordListFragment
import glyph.GlyphFile

/** A long press on a composition enters selection mode (if not in it yet) and toggles the row. */
class RecordItemLongClickListener(private val fragment: RecordListFragment) : (GlyphFile) -> Unit {
    override fun invoke(file: GlyphFile) {
        val viewModel = fragment.recordListViewModel
        viewModel.repository.isSelectMode = true
        viewModel.toggleSelection(file)
    }
}
