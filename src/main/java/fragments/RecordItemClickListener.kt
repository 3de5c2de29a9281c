package fragments

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.taltato.glyph.composer.R
import com.taltato.glyph.composer.ui.fragment.RecordListFragment
import glyph.GlyphFile

/**
 * A tap on a composition: in selection mode it toggles the row; otherwise the play screen opens
 * with the file, handed over in the shared view model.
 */
class RecordItemClickListener(private val fragment: RecordListFragment) : (GlyphFile, View) -> Unit {
    override fun invoke(file: GlyphFile, view: View) {
        val viewModel = fragment.recordListViewModel
        if (viewModel.repository.isSelectMode) {
            viewModel.toggleSelection(file)
            return
        }
        fragment.sharedViewModel.fileToPlay = file
        NavHostFragment.findNavController(fragment).navigate(R.id.action_recordListFragment_to_playFragment)
    }
}
