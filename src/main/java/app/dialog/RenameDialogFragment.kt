/*
 * Shows a rename dialog whose text field is checked as the user types. Each edit goes into a
 * one-slot shared flow, and a coroutine collects it with collectLatest, validating only after 300
 * ms pass with no newer edit. Validation enables or disables the confirm button, shows or hides an
 * info message and tints the field background. createCustomView must run before onStart, inputText
 * or setEditBackground, since they all read the lateinit binding.
 */
package app.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import base.BaseDialogFragment
import com.taltato.glyph.composer.R
import databinding.RenameDialogLayoutBinding
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import util.RemoveRtlControlCharsInputFilter
import java.util.regex.Pattern

class RenameDialogFragment(
    private val initialName: String? = null,
    @StringRes private val titleRes: Int = R.string.rename,
) : BaseDialogFragment() {

    private lateinit var binding: RenameDialogLayoutBinding

    /**
     * A buffer of one with DROP_OLDEST means tryEmit never fails, and a quick burst of edits keeps
     * only the newest name.
     */
    private val nameFlow = MutableSharedFlow<String>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    private val nameState = nameFlow.asSharedFlow()

    override val titleText: String
        get() = getString(titleRes)

    override val message: String?
        get() = null

    override val positiveText: String
        get() = getString(R.string.save)

    override val negativeText: String
        get() = getString(android.R.string.cancel)

    override val neutralText: String?
        get() = null

    override fun onCreateDialog(savedInstanceState: Bundle?) =
        super.onCreateDialog(savedInstanceState).apply {
            // Asks for the soft keyboard to be shown as soon as the dialog window appears.
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }

    override fun onStart() {
        super.onStart()
        binding.renameEditText.requestFocus()
    }

    override fun createCustomView(): View {
        val binding = RenameDialogLayoutBinding.inflate(layoutInflater)
        binding.renameEditText.apply {
            initialName?.let {
                val displayName = it
                setText(displayName)
                setSelection(displayName.length)
            }
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    nameFlow.tryEmit(s.toString())
                }
            })
            filters = arrayOf(RemoveRtlControlCharsInputFilter())
            requestFocus()
        }
        // The field must be assigned before setEditBackground runs on the next line, because that
        // method reads it.
        this.binding = binding
        setEditBackground(true)
        lifecycleScope.launch {
            // Validate only once typing has paused for a moment
            nameState.collectLatest {
                // collectLatest cancels this delay when a newer name arrives, so typing "abc"
                // quickly validates only "abc".
                delay(300)
                validateName(it, binding.renameInfoText)
            }
        }
        return this.binding.root
    }

    private fun validateName(input: String?, infoText: TextView) {
        val text = input?.trim()
        // Blank or whitespace-only input disables saving without showing any message.
        if (text.isNullOrEmpty()) {
            confirmButton().isEnabled = false
            infoText.visibility = View.GONE
            setEditBackground(true)
            return
        }

        // Check for unacceptable characters
        val pattern = Pattern.compile("[\"|:?*<>./\\\\]")
        // The pattern rejects quote, pipe, colon, question mark, asterisk, angle brackets, dot,
        // slash and backslash, so "a.b" is refused.
        if (pattern.matcher(text).find()) {
            setEditBackground(false)
            infoText.visibility = View.VISIBLE
            confirmButton().isEnabled = false
            infoText.setText(R.string.unacceptable_char)
            return
        }

        // Check if the file already exists
        val callback = listener
        // Keeping the initial name is never reported as a clash, and with no listener every name
        // counts as free.
        val fileExist = text != initialName && callback != null && callback.fileExists(text)
        if (!fileExist) {
            setEditBackground(true)
            infoText.visibility = View.GONE
            confirmButton().isEnabled = true
        } else {
            setEditBackground(false)
            infoText.visibility = View.VISIBLE
            confirmButton().isEnabled = false
            infoText.setText(R.string.file_existed)
        }
    }

    val inputText: String
        get() {
            // The text is trimmed here, just as it was trimmed before validation.
            val v = binding.renameEditText.text.toString().trim()
            return v
        }

    /**
     * Passing true tints the field with edit_bg_color for valid input, and passing false tints it
     * with accent_color to mark an error.
     */
    fun setEditBackground(isEnable: Boolean) {
        binding.renameEditText.background.setTint(
            requireContext().getColor(
                if (isEnable) R.color.edit_bg_color else R.color.accent_color
            )
        )
    }

}
