/*
 * Connects the record screen to its view model: four child coroutines each collect one flow and
 * send its values to the view binding, to the fragment's state handler, or to navigation and
 * dialogs. The call suspends until all four children finish, and a failure in one cancels the
 * rest, as coroutineScope does. The sound pack name and list go to the button group and the
 * selector adapter, recording state goes to updateState, and one-off events either navigate or
 * show a dialog.
 */
package app.composer.coroutines

import androidx.navigation.fragment.findNavController
import app.dialog.DiscardDialog
import app.dialog.RenameDialogFragment
import com.taltato.glyph.composer.R
import com.taltato.glyph.composer.ui.fragment.RecordFragment
import databinding.RecordBinding
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class RecordObserveDataCoroutine(private val fragment: RecordFragment) {

    suspend operator fun invoke() {

        // The cast runs once, before any collector starts, and throws ClassCastException if the
        // fragment's binding is another type.
        val binding = fragment.binding as RecordBinding
        val viewLifecycleOwner = fragment.viewLifecycleOwner

        // Launched in the view's lifecycle scope: these collectors end with the view, so no
        // update reaches a destroyed view.
        coroutineScope {

            // 1. Sound pack name
            launch {
                fragment.getRecordViewModel().soundPackInfo.collectLatest { soundPack ->
                    binding.recordBtnGroup.setSoundPackName(soundPack.displayName)
                }
            }

            // 2. Sound pack list
            launch {
                fragment.getRecordViewModel().soundPacks.collectLatest { list ->
                    binding.soundSelect.soundPackAdapter.apply {
                        // The contents are replaced as a whole, so a new list of 3 arriving after
                        // one of 5 leaves exactly 3 items, and the full notify redraws every row.
                        items.clear()
                        items.addAll(list)
                        notifyDataSetChanged()
                    }
                }
            }

            // 3. View state
            launch {
                fragment.getRecordViewModel().recordingState.collectLatest { state ->
                    fragment.updateState(state)
                }
            }

            // 4. Events
            launch {
                fragment.getRecordViewModel().eventFlow.collectLatest { event ->
                    when (event) {
                        is RecordEvent.ExitEvent -> {
                            // The fragment's own arguments are passed on, so the list screen
                            // receives the same bundle.
                            fragment.findNavController().apply {
                                navigate(
                                    R.id.action_recordFragment_to_recordListFragment,
                                    fragment.arguments,
                                )
                            }
                        }

                        is RecordEvent.BackEvent -> {
                            DiscardDialog()
                                .show(fragment.parentFragmentManager, "DiscardDialogFragment")
                        }

                        is RecordEvent.RenameEvent -> {
                            RenameDialogFragment(event.name, R.string.name_and_save_title)
                                .show(
                                    fragment.parentFragmentManager,
                                    "RenameDialogFragment",
                                )
                        }

                        is RecordEvent.GoPlayEvent -> {
                            // The file is stored in the shared view model before navigating, so it
                            // is already set when the play screen is reached.
                            fragment.sharedViewModel.value.fileToPlay = event.glyphFile
                            fragment.findNavController().apply {
                                navigate(
                                    R.id.action_recordFragment_to_playFragment,
                                    fragment.arguments,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
