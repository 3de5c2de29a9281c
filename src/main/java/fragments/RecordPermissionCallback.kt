package fragments

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.os.bundleOf
import app.composer.coroutines2.RecordState
import app.dialog.PermissionDialog
import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.callback.RequestCallback
import com.permissionx.guolindev.request.ExplainScope
import com.taltato.glyph.composer.R
import com.taltato.glyph.composer.ui.fragment.RecordFragment

/**
 * Arming the recorder: RECORD_AUDIO (with the rationale dialog), then the screen-capture consent,
 * whose grant is handed to the record service; the screen is then armed (RecordingState(false)).
 */
class RecordPermissionCallback(private val fragment: RecordFragment) :
    ExplainReasonCallback, RequestCallback, ActivityResultCallback<ActivityResult> {

    override fun onExplainReason(scope: ExplainScope, deniedList: List<String>) {
        val dialog = PermissionDialog()
        dialog.arguments = bundleOf(
            "permission_list_arg" to ArrayList(deniedList),
            "message_arg" to fragment.getString(R.string.start_record_description),
            "positive_arg" to fragment.getString(android.R.string.ok),
            "negative_arg" to fragment.getString(android.R.string.cancel),
        )
        scope.showRequestReasonDialog(dialog)
    }

    override fun onResult(allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) {
        if (allGranted) {
            fragment.permissionRequestLauncher.launch(fragment.mediaProjectionManager.createScreenCaptureIntent())
        }
    }

    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return
        val viewModel = fragment.getRecordViewModel()
        viewModel.recordRepository.recordService?.fillStatusIntent(result.data)
        viewModel.recordingState.value = RecordState.RecordingState(false)
    }
}
