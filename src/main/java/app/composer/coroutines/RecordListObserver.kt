package app.composer.coroutines

import androidx.activity.p_2
import androidx.activity.q_2
import com.taltato.glyph.composer.ui.fragment.RecordListFragment
import kotlinx.coroutines.flow.collectLatest
import util.CoroutineLauncher

class RecordListObserver(
  private val fragment: RecordListFragment
) {

  suspend fun observe() {
    fragment.run {
      q_2.R(viewLifecycleOwner) {
        viewModel.items.collectLatest {
          listAdapter.differ.submitList(it)
          // Every list is submitted, including an empty one, so old rows are cleared before the
          // empty state is handled.
          if (it.isEmpty()) CoroutineLauncher.handleEmptyList(p_2.i(fragment), showEmpty())
        }
      }
    }
  }
}
