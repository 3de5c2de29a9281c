package app.composer.coroutines

import com.taltato.glyph.composer.ui.fragment.RecordFragment
import glyph.RecordBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class RecordFragmentObserver(
  private val fragment: RecordFragment
) {

  fun observe(scope: CoroutineScope) {
    // The cast throws before any collector starts if binding is not a RecordBinding.
    val binding = fragment.binding as RecordBinding

    // Each flow gets its own coroutine because collectLatest suspends until its flow ends, so
    // collecting them in sequence would leave later flows unobserved.
    scope.launch {
      fragment.recordViewModel.elapsed.collectLatest {
        binding.progress.setProgress(it)
      }
    }

    scope.launch {
      fragment.recordViewModel.level.collectLatest {
        binding.progress.setProgress(it)
      }
    }

    scope.launch {
      fragment.recordViewModel.items.collectLatest {
        binding.waveform.setItems(it)
      }
    }

    scope.launch {
      fragment.recordViewModel.peak.collectLatest {
        binding.progress.setPeak(it)
      }
    }
  }
}
