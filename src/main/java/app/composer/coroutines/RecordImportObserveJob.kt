package app.composer.coroutines

import android.widget.Toast
import androidx.lifecycle.repeatOnLifecycle
import app.recording.ImportStatus
import androidx.lifecycle.Lifecycle
import com.taltato.glyph.composer.R
import com.taltato.glyph.composer.ui.fragment.RecordListFragment

suspend fun RecordListFragment.recordImportObserveJob()
{
	viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
		// Every emitted result shows a toast; anything other than Failed gets the not-supported
		// message.
		recordListViewModel.importStatusFlow.collect { status ->
			Toast.makeText(
				requireContext(),
				if (status is ImportStatus.Failed) R.string.import_fail_tips else R.string.import_not_support,
				Toast.LENGTH_SHORT
			).show()
		}
	}
}
