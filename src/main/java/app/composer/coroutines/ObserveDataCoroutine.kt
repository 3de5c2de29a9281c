/*
 * Shows the loaded file's title in the toolbar and navigates back on each glyphFileExist emission,
 * running both collectors side by side as child coroutines.
 */
package app.composer.coroutines

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.taltato.glyph.composer.ui.fragment.PlayFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

fun PlayFragment.observeDataCoroutine() {
    this.lifecycleScope.launch {
        // Both collectors are cancelled when the view drops below STARTED and relaunched when it
        // returns, so no update reaches a stopped view.
        this@observeDataCoroutine.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            launch {
                this@observeDataCoroutine.playViewModel.glyphFileFlow.collectLatest { value ->
                    this@observeDataCoroutine.toolbarTitle.visibility = View.VISIBLE
                    this@observeDataCoroutine.toolbarTitle.text = value.title
                }
            }
            launch {
                // The emitted value is unused, so every glyphFileExist emission triggers the call.
                this@observeDataCoroutine.playViewModel.glyphFileExist.collect {
                    this@observeDataCoroutine.navigateBack()
                }
            }
        }
    }
}
