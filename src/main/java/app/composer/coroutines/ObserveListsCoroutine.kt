/*
 * Sends four play view-model flows to the play binding: LED states to glyphView, and position,
 * record info and play state to progressController, each in its own child coroutine so one
 * collector never blocks another.
 */
package app.composer.coroutines

import androidx.lifecycle.lifecycleScope
import com.taltato.glyph.composer.ui.fragment.PlayFragment
import databinding.PlayFragmentBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

fun PlayFragment.observeListsCoroutine() {
    // There is no repeatOnLifecycle here, so these collectors run until the fragment's
    // lifecycleScope is cancelled.
    this.lifecycleScope.launch {
        // The cast throws if binding is not a PlayFragmentBinding.
        val playBinding = this@observeListsCoroutine.binding as PlayFragmentBinding
        launch {
            this@observeListsCoroutine.playViewModel.playerStateFlow.collectLatest { leds ->
                playBinding.glyphView.updateLeds(leds)
            }
        }
        launch {
            this@observeListsCoroutine.playViewModel.playPosition.collectLatest { position ->
                playBinding.progressController.setProgress(position.toLong())
            }
        }
        launch {
            this@observeListsCoroutine.playViewModel.commandFlow.collectLatest { playInfo ->
                playBinding.progressController.updateRecordState(playInfo.duration, playInfo.dotInfoList, false)
            }
        }
        launch {
            this@observeListsCoroutine.playViewModel.playState.collectLatest { state ->
                playBinding.progressController.setPlayPauseState(state)
            }
        }
    }
}
