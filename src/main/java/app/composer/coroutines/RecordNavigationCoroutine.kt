/*
 * Handles back navigation based on the current recording state: it emits an exit or back event,
 * stops an active recording, or resets the state to idle.
 */
package app.composer.coroutines

import com.taltato.glyph.composer.ui.viewmodels.RecordViewModel
import kotlinx.coroutines.flow.first

suspend fun RecordViewModel.recordNavigation(isStart: Boolean) {
    when (val value = recordingState.value) {
        is RecordState.IdleState -> {
            eventChannel.emit(RecordEvent.ExitEvent.INSTANCE)
        }

        is RecordState.RecordingState -> {
            // This uses the state's own isStart flag, not the parameter, so a recording that has
            // not started just returns to idle.
            if (value.isStart) {
                stopRecording()
            } else {
                recordingState.value = RecordState.IdleState.INSTANCE
            }
        }

        is RecordState.PlayState -> {
            eventChannel.emit(RecordEvent.BackEvent.INSTANCE)
        }

        is RecordState.StoppedState -> {
            if (isStart) {
                recordingState.value = RecordState.IdleState.INSTANCE
                soundPackInfo.first()
            } else {
                eventChannel.emit(RecordEvent.ExitEvent.INSTANCE)
            }
        }
    }
}
