package app.composer.coroutines

import android.widget.Toast
import androidx.activity.q_2
import app.recording.ImportResult
import app.util.Flows
import com.taltato.glyph.composer.R
import com.taltato.glyph.composer.ui.fragment.RecordListFragment

private suspend inline fun RecordListFragment.recordImportObserveJob()
{
	q_2.R(viewLifecycleOwner) {
		// Every emitted result shows a toast; anything other than Failure gets the not-supported
		// message.
		Flows.collectEach(viewModel.importResult) { t ->
			Toast.makeText(
				requireContext(),
				if (t is ImportResult.Failure) R.string.import_fail_tips else R.string.import_not_support,
				Toast.LENGTH_SHORT
			).show()
		}
	}
}
