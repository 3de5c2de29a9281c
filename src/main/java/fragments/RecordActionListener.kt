package fragments

import android.app.Activity
import android.content.Intent
import android.view.MenuItem
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.viewModelScope
import app.composer.coroutines.recordListImport
import com.taltato.glyph.composer.ui.fragment.RecordListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The list's import action: the toolbar menu opens the document picker for an audio file, and the
 * picked file is imported in the view model's scope.
 */
class RecordActionListener(private val fragment: RecordListFragment) :
    Toolbar.OnMenuItemClickListener,
    ActivityResultCallback<ActivityResult> {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("audio/*")
        fragment.requestLauncher.launch(intent)
        return true
    }

    override fun onActivityResult(result: ActivityResult) {
        val uri = result.data?.data
        if (result.resultCode != Activity.RESULT_OK || uri == null) return
        val viewModel = fragment.recordListViewModel
        viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.recordListImport(uri) }
    }
}
