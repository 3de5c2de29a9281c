/*
 * Pushes the record view model's flows into the views, each collected in its own coroutine in the
 * caller's scope, so the four collectors run side by side until that scope is cancelled.
 */
package app.composer.coroutines

import com.taltato.glyph.composer.ui.fragment.RecordFragment
import databinding.RecordBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class RecordFragmentObserver(
  private val fragment: RecordFragment
) {

  fun observe(scope: CoroutineScope) {
    // Throws if the fragment's binding is not a RecordBinding.
    val binding = fragment.binding as RecordBinding

    scope.launch {
      fragment.getRecordViewModel().playPositionState.collectLatest {
        binding.progressController.setProgress(it)
      }
    }

    scope.launch {
      // Drives the same progress bar as the collector above, so whichever flow emits last sets the
      // shown position.
      fragment.getRecordViewModel().playPosition.collectLatest {
        binding.progressController.setProgress(it.toLong())
      }
    }

    scope.launch {
      fragment.getRecordViewModel().glyphsState.collectLatest {
        binding.glyphView.updateLeds(it)
      }
    }

    scope.launch {
      fragment.getRecordViewModel().playState.collectLatest {
        binding.progressController.setPlayPauseState(it)
      }
    }
  }
}
