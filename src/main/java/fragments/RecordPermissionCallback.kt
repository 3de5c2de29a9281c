/*
 * Carries one flow across three callbacks: the rationale step, the permission result, and the
 * launched activity's result. Only a full grant moves on to the capture-consent launch, and only a
 * RESULT_OK result changes the record state.
 */
package fragments

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.composer.coroutines.RecordState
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
        // The dialog lists only the permissions still denied, with the start-record description as
        // its reason.
        scope.showRequestReasonDialog(PermissionDialog.forPermissions(fragment.requireContext(), deniedList, R.string.start_record_description))
    }

    override fun onResult(allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) {
        // If any permission is refused, nothing is launched and the state stays as it was.
        if (allGranted) {
            fragment.permissionRequestLauncher.launch(fragment.mediaProjectionManager.createScreenCaptureIntent())
        }
    }

    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return
        val viewModel = fragment.getRecordViewModel()
        // When recordService is null the fill is skipped, but the state below is set either way.
        viewModel.recordRepository.recordService?.fillStatusIntent(result.data)
        viewModel.recordingState.value = RecordState.RecordingState(false)
    }
}
