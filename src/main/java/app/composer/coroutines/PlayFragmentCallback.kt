/*
 * Serves the play screen as its toolbar listener and as both permission callbacks. A menu click
 * and the permission result both read the latest composition from the view model's replay cache,
 * and they do nothing while none has been emitted. Rename and delete open dialogs on the
 * fragment's child manager. A full grant sets that composition's uri as the default ringtone.
 */
package app.composer.coroutines

import android.media.RingtoneManager
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import app.dialog.DeleteRecordingDialog
import app.dialog.PermissionDialog
import app.dialog.RenameDialogFragment
import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.callback.RequestCallback
import com.permissionx.guolindev.request.ExplainScope
import com.taltato.glyph.composer.R
import com.taltato.glyph.composer.ui.fragment.PlayFragment

/**
 * The play screen's menu (rename, delete) and its WRITE_SETTINGS request: the reason shown before
 * asking, and once granted, the composition becomes the phone's default ringtone.
 */
class PlayFragmentCallback(private val fragment: PlayFragment) :
    Toolbar.OnMenuItemClickListener, ExplainReasonCallback, RequestCallback {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Returning false, for a missing file or an unknown item id, reports the click as not
        // consumed.
        val file = fragment.playViewModel.glyphFileFlow.replayCache.lastOrNull() ?: return false
        when (item.itemId) {
            R.id.menu_play_rename -> RenameDialogFragment(file.title).show(fragment.childFragmentManager, "rename")
            R.id.menu_play_delete -> DeleteRecordingDialog(listOf(file)).show(fragment.childFragmentManager, "delete")
            else -> return false
        }
        return true
    }

    override fun onExplainReason(scope: ExplainScope, deniedList: List<String>) {
        scope.showRequestReasonDialog(PermissionDialog.forPermissions(fragment.requireContext(), deniedList, R.string.set_default))
    }

    override fun onResult(allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) {
        val file = fragment.playViewModel.glyphFileFlow.replayCache.lastOrNull() ?: return
        // The ringtone changes only when every requested permission was granted, so a partial
        // grant changes nothing.
        if (allGranted) {
            RingtoneManager.setActualDefaultRingtoneUri(fragment.requireContext(), RingtoneManager.TYPE_RINGTONE, file.uri)
        }
    }
}
