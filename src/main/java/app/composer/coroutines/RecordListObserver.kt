/*
 * Feeds the view model's records to the list adapter while the fragment's view is started, and
 * hands the empty-list case to the navigation helper.
 */
package app.composer.coroutines

import androidx.navigation.fragment.NavHostFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.taltato.glyph.composer.ui.fragment.RecordListFragment
import kotlinx.coroutines.flow.collectLatest
import util.NavigationUtils

class RecordListObserver(
  private val fragment: RecordListFragment
) {

  suspend fun observe() {
    fragment.run {
      // Suspends the caller until the view is destroyed, restarting collection each time the view
      // returns to STARTED.
      viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        recordListViewModel.records.collectLatest {
          listAdapter.submitList(it)
          if (it.isEmpty()) NavigationUtils.handleEmptyList(NavHostFragment.findNavController(fragment))
        }
      }
    }
  }
}
