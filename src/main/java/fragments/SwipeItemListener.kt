package fragments

import app.dialog.DeleteRecordingDialog
import app.swipe.SwipeHelper
import com.taltato.glyph.composer.databinding.RecordListFragmentBinding
import com.taltato.glyph.composer.ui.fragment.RecordListFragment
import glyph.GlyphFile
import glyph.Selection
import ui.list.RecordAdapter

/**
 * Hears the list's swipe helper. A row whose delete button was used asks for confirmation; until the
 * dialog ends the state is ItemDelete, whose abandon block closes the row again.
 */
class SwipeItemListener(
    private val fragment: RecordListFragment,
    private val helper: SwipeHelper,
    private val binding: RecordListFragmentBinding,
) : SwipeHelper.SwipeListener {
    override fun onItemDeleted(position: Int) {
        val adapter = binding.list.adapter as? RecordAdapter ?: return
        val file = adapter.currentList.getOrNull(position) as? GlyphFile ?: return
        fragment.recordListViewModel.mutableState.value = Selection.ItemDelete { helper.closeSelected() }
        DeleteRecordingDialog(listOf(file)).show(fragment.parentFragmentManager, "Single_Delete")
    }

    /** A plain tap belongs to the row's own click listener. */
    override fun onItemTap() = Unit
}
