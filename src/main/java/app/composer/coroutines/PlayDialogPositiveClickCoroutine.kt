/*
 * Deletes the played file through the fragment's view model on the IO dispatcher, then navigates
 * back only after that call returns.
 */
package app.composer.coroutines

import com.taltato.glyph.composer.ui.fragment.PlayFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlayDialogPositiveClickCoroutine(private val fragment: PlayFragment) {

    suspend operator fun invoke() {

        // Call ViewModel to delete the file
        val viewModel = fragment.playViewModel

        withContext(Dispatchers.IO) {
            viewModel.playDeleteFile()
        }

        // Navigate back
        fragment.navigateBack()
    }
}
