package app.composer.coroutines

import androidx.lifecycle.lifecycleScope
import com.taltato.glyph.composer.ui.fragment.PlayFragment
import databinding.PlayFragmentBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

fun PlayFragment.observeListsCoroutine() {
    // This is bound to the fragment rather than its view and has no repeatOnLifecycle, so
    // collection continues while stopped until the fragment is destroyed.
    this.lifecycleScope.launch {
        val playBinding = this@observeListsCoroutine.binding as PlayFragmentBinding
        // Separate launches keep the collectors concurrent, because each collection suspends its
        // coroutine until its flow completes.
        launch {
            this@observeListsCoroutine.playViewModel.playerStateFlow.collectLatest { v ->
                playBinding.glyphView.updateLeds(v)
            }
        }
        launch {
            this@observeListsCoroutine.playViewModel.playPosition.collectLatest { v ->
                playBinding.progressController.setProgress(v.toLong())
            }
        }
        launch {
            this@observeListsCoroutine.playViewModel.commandFlow.collectLatest { v ->
                playBinding.progressController.updateRecordState(v.duration, v.dotInfoList, false)
            }
        }
        launch {
            this@observeListsCoroutine.playViewModel.playState.collectLatest { v ->
                playBinding.progressController.setPlayPauseState(v)
            }
        }
    }
}
