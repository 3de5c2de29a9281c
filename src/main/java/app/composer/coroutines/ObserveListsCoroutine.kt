package app.composer.coroutines

import androidx.lifecycle.lifecycleScope
import com.taltato.glyph.composer.ui.fragment.PlayFragment
import databinding.FragmentPlayBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

fun PlayFragment.observeListsCoroutine() {
    // This is bound to the fragment rather than its view and has no repeatOnLifecycle, so
    // collection continues while stopped until the fragment is destroyed.
    this.lifecycleScope.launch {
        val bottomPlayingViewBind = this@observeListsCoroutine.getBinding() as FragmentPlayBinding
        // Separate launches keep the collectors concurrent, because each collection suspends its
        // coroutine until its flow completes.
        launch {
            this@observeListsCoroutine.getPlayViewModel().list.collectLatest { v ->
                bottomPlayingViewBind.playList.setData(v)
            }
        }
        launch {
            this@observeListsCoroutine.getPlayViewModel().progress.collectLatest { v ->
                bottomPlayingViewBind.progressView.setProgress(v)
            }
        }
        launch {
            this@observeListsCoroutine.getPlayViewModel().segment.collectLatest { v ->
                bottomPlayingViewBind.progressView.setDotInfo(v.duration, v.dotInfoList, false)
            }
        }
        launch {
            this@observeListsCoroutine.getPlayViewModel().index.collectLatest { v ->
                bottomPlayingViewBind.progressView.setIndex(v)
            }
        }
    }
}
