/*
 * While the fragment's view is at least STARTED, this collects selection states from the view
 * model and mirrors them into a support action mode. A selection-mode state opens the action mode
 * once, then refreshes its title and menu items. A cleared state finishes it. The mode is held in
 * the fragment's actionMode field, so later emissions reuse it.
 */
package app.composer.coroutines

import androidx.lifecycle.repeatOnLifecycle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.taltato.glyph.composer.R
import com.taltato.glyph.composer.ui.fragment.RecordListFragment
import glyph.Selection

suspend fun RecordListFragment.recordObserveDataJob()
{
	viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
		recordListViewModel.state.collect { selection ->
			when (selection) {
				is Selection.SelectionMode -> {
					// A new action mode is started only when none is stored.
					if (actionMode == null) {
						actionMode = (requireActivity() as AppCompatActivity)
							.delegate
							.startSupportActionMode(actionModeCallback)
					}
					// startSupportActionMode may return null, so the updates run only when a mode
					// exists.
					actionMode?.let {
						it.title = requireContext()
							.resources
							.getString(R.string.list_choice_mode_title, selection.selectSize)
						it.menu.apply {
							findItem(R.id.menu_select).apply {
								setTitle(if (selection.allSelect) R.string.menu_un_select_all else android.R.string.selectAll)
							}
							findItem(R.id.menu_delete).apply {
								isEnabled = selection.selectSize > 0
							}
							findItem(R.id.menu_rename).apply {
								// Rename shows only for exactly one item: with selectSize 2 it
								// hides, while delete and share stay available.
								isVisible = 1 == selection.selectSize
							}
							findItem(R.id.menu_share).apply {
								isVisible = selection.selectSize > 0
							}
						}
					}
				}
				is Selection.Cleared -> actionMode?.finish()
				// Any other selection state leaves the action mode untouched
				else -> Unit
			}
		}
	}
}
