package base

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * The app's one dialog: an AlertDialog built from a title, a message or a custom view, and up to
 * three buttons, that reports to the screen that showed it. That screen is the parent fragment, or,
 * for a dialog shown in the NavHostFragment's manager, its current destination; it implements the
 * listener interface of its kind (DialogListener for the play screen, RecordDialogListener for the
 * record screen, Listener for the list).
 *
 * Two kinds: a dialog with a custom view asks for input (a name), so its positive button reports
 * the input; a message dialog confirms a destructive action (delete, abandon), so its positive
 * button reports that action: onDeleteDialogPositiveClick, onFilesDeleted, and on the record
 * screen onDialogNegative, which is where it abandons the take.
 */
abstract class BaseDialogFragment : DialogFragment() {

    abstract val titleText: String?
    abstract val message: String?
    abstract val positiveText: String?
    abstract val negativeText: String?
    abstract val neutralText: String?

    /** The dialog's own content; null for a message dialog. */
    open fun createCustomView(): View? = null

    private var isInputDialog = false

    /** Answers whether a name is already taken, from the screen that showed the dialog. */
    fun interface NameCheck {
        fun fileExists(name: String?): Boolean
    }

    /** The play screen's callbacks. */
    interface DialogListener {
        fun onDialogPositiveClick(dialog: BaseDialogFragment?)
        fun onDialogNegativeClick(dialog: BaseDialogFragment?)
        fun onDialogShown(dialog: DialogFragment)
        fun onDeleteDialogPositiveClick(dialog: BaseDialogFragment?)
        fun isNameExist(name: String?): Boolean
    }

    /** The record screen's callbacks. */
    interface RecordDialogListener {
        fun onDialogPositive(dialog: BaseDialogFragment?)
        fun onDialogNegative(dialog: BaseDialogFragment?)
        fun onDialogShown(dialog: DialogFragment)
        fun onDialogDismissed(dialog: BaseDialogFragment?)
        fun isNameExists(name: String?): Boolean
        fun onEdit() {}
    }

    /** The list screen's callbacks; isNameAvailable is true for a free name. */
    interface Listener {
        fun isNameAvailable(newName: String?): Boolean
        fun onDialogConfirmed(dialog: BaseDialogFragment?)
        fun onDialogDismissed(dialog: DialogFragment)
        fun onFilesDeleted(dialog: BaseDialogFragment?)
        fun onRenameDialogResult(dialog: BaseDialogFragment?)
    }

    private val resultHost: Any?
        get() {
            val parent = parentFragment
            val candidates = listOf(parent, parent?.childFragmentManager?.primaryNavigationFragment, activity)
            return candidates.firstOrNull { it is DialogListener || it is RecordDialogListener || it is Listener }
        }

    /** The name check of the screen that showed the dialog, or null when it has none. */
    val listener: NameCheck?
        get() = when (val h = resultHost) {
            is DialogListener -> NameCheck { h.isNameExist(it) }
            is RecordDialogListener -> NameCheck { h.isNameExists(it) }
            is Listener -> NameCheck { !h.isNameAvailable(it) }
            else -> null
        }

    /** The positive button; exists once the dialog is shown. */
    fun confirmButton(): Button = (requireDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext()).setTitle(titleText)
        val customView = createCustomView()
        isInputDialog = customView != null
        if (customView != null) {
            builder.setView(customView)
        } else {
            builder.setMessage(message)
        }
        positiveText?.let { builder.setPositiveButton(it) { _, _ -> onPositiveClick() } }
        negativeText?.let { builder.setNegativeButton(it) { _, _ -> onNegativeClick() } }
        neutralText?.let { builder.setNeutralButton(it, null) }
        val dialog = builder.create()
        dialog.setOnShowListener { onShown() }
        return dialog
    }

    private fun onShown() {
        when (val h = resultHost) {
            is DialogListener -> h.onDialogShown(this)
            is RecordDialogListener -> h.onDialogShown(this)
        }
    }

    private fun onPositiveClick() {
        when (val h = resultHost) {
            is DialogListener ->
                if (isInputDialog) h.onDialogPositiveClick(this) else h.onDeleteDialogPositiveClick(this)
            is RecordDialogListener ->
                if (isInputDialog) h.onDialogPositive(this) else h.onDialogNegative(this)
            is Listener -> {
                h.onDialogConfirmed(this)
                if (isInputDialog) h.onRenameDialogResult(this) else h.onFilesDeleted(this)
            }
        }
    }

    private fun onNegativeClick() {
        val h = resultHost
        if (h is DialogListener) {
            h.onDialogNegativeClick(this)
        } else if (h is RecordDialogListener && isInputDialog) {
            h.onDialogNegative(this)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        when (val h = resultHost) {
            is RecordDialogListener -> h.onDialogDismissed(this)
            is Listener -> h.onDialogDismissed(this)
        }
    }
}
