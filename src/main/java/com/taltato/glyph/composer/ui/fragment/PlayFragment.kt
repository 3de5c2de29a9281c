/*
 * Plays back a glyph recording. On a fresh start the fragment takes the file chosen in the
 * activity-shared view model and loads it into its own PlayViewModel. It builds its view binding
 * by hand, wires the toolbar, panel and progress controls, and starts two observer coroutines tied
 * to the view lifecycle. Dialog results come back through the DialogListener callbacks: a rename
 * runs on the IO dispatcher in the view model's scope, and a delete runs in the fragment's
 * lifecycle scope. Playback is paused whenever the fragment pauses.
 */
package com.taltato.glyph.composer.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import app.composer.coroutines.PlayDialogPositiveClickCoroutine
import app.composer.coroutines.observeDataCoroutine
import app.composer.coroutines.observeListsCoroutine
import app.composer.coroutines.playInitData
import app.composer.coroutines.playRename
import com.taltato.glyph.composer.R
import com.taltato.glyph.composer.ui.viewmodels.PlayViewModel
import com.taltato.glyph.composer.ui.viewmodels.SharedViewModel
import com.taltato.glyph.composer.ui.widget.GlyphsView
import com.taltato.glyph.composer.ui.widget.PlayPanelView
import com.taltato.glyph.composer.ui.widget.ProgressControllerView
import com.permissionx.guolindev.PermissionMediator
import databinding.PlayFragmentBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import base.BaseDialogFragment
import app.dialog.DeleteRecordingDialog
import app.dialog.RenameDialogFragment
import fragments.BaseFragment
import app.composer.coroutines.PlayFragmentCallback
import androidx.viewbinding.ViewBinding

class PlayFragment : BaseFragment(), PlayPanelView.PlayPanelListener, BaseDialogFragment.DialogListener {
    private val sharedViewModel: SharedViewModel by activityViewModels()
    val playViewModel: PlayViewModel by viewModels()
    /**
     * Created on the first read of onBackPressedCallback, and that same instance is returned on
     * every later read.
     */
    private val backCallback: OnBackPressedCallback by lazy {
        PlayFragmentBackCallback(this)
    }

    override fun createBinding(): ViewBinding {
        val view: View = layoutInflater.inflate(R.layout.play_fragment, null, false)
        // Id of the view whose lookup failed, reported in the exception below
        var missingId = R.id.glyph_view
        // Views are checked in layout order, and missingId moves ahead before each check. If
        // glyph_view and panel_guide_start are found but play_panel is null, missingId is
        // play_panel and the exception names that view.
        val glyphsView = ViewBindings.findChildViewById<GlyphsView>(view, R.id.glyph_view)
        if (glyphsView != null) {
            missingId = R.id.panel_guide_start
            // The guideline is only checked for presence and is not kept in the binding.
            if (ViewBindings.findChildViewById<Guideline>(view, R.id.panel_guide_start) != null) {
                missingId = R.id.play_panel
                val playPanelView = ViewBindings.findChildViewById<PlayPanelView>(view, R.id.play_panel)
                if (playPanelView != null) {
                    missingId = R.id.progress_controller
                    val progressControllerView =
                        ViewBindings.findChildViewById<ProgressControllerView>(view, R.id.progress_controller)
                    if (progressControllerView != null) {
                        return PlayFragmentBinding(view as ConstraintLayout, glyphsView, playPanelView, progressControllerView)
                    }
                }
            }
        }
        // getResourceName gives the full package:type/name form of the id for the message.
        val missingName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $missingName")
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, not only on exit, so playback does not continue while the app is in
        // the background.
        playViewModel.repository.pause()
    }

    override fun onDialogPositiveClick(dialog: BaseDialogFragment?) {
        if (dialog is RenameDialogFragment) {
            // The text is read on the main thread before the launch, so the IO coroutine receives
            // only the captured string and not the dialog.
            val name = dialog.inputText
            // Because this uses the view model's scope, the rename keeps running if the fragment's
            // view is destroyed before it finishes.
            playViewModel.viewModelScope.launch(Dispatchers.IO) {
                playViewModel.playRename(name)
            }
        }
    }

    override fun onDialogShown(dialog: DialogFragment) {
    }

    override fun onDialogNegativeClick(dialog: BaseDialogFragment?) {
    }

    override fun isNameExist(name: String?): Boolean {
        // Answers the listener's duplicate-name check by asking the media database source.
        return playViewModel.fileQueryHelper.mediaDbSource.nameExists(name)
    }

    override val onBackPressedCallback: OnBackPressedCallback
        get() = backCallback

    override fun onSetDefault() {
        // WRITE_SETTINGS is a special Android permission. A fresh PlayFragmentCallback serves as
        // the explain-reason callback and another as the result callback.
        val request = PermissionMediator(this).permissions("android.permission.WRITE_SETTINGS")
        request.explainReasonCallback = PlayFragmentCallback(this)
        request.request(PlayFragmentCallback(this))
    }

    override fun onSave() {
    }

    override fun onClose() {
    }

    override fun onDeleteDialogPositiveClick(dialog: BaseDialogFragment?) {
        if (dialog is DeleteRecordingDialog) {
            // The deletion coroutine runs in the fragment's lifecycle scope, so it is cancelled if
            // the fragment is destroyed.
            lifecycleScope.launch {
                PlayDialogPositiveClickCoroutine(this@PlayFragment)()
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Data is loaded only on a fresh start, because a PlayViewModel from viewModels() survives
        // configuration changes and already holds it.
        if (savedInstanceState == null) {
            val glyphFile = sharedViewModel.fileToPlay
            // If no file was set in the shared view model, nothing is loaded.
            if (glyphFile != null) {
                playViewModel.viewModelScope.launch {
                    playViewModel.playInitData(glyphFile)
                }
            }
        }

        toolbar.inflateMenu(R.menu.play_menu)
        toolbar.setOnMenuItemClickListener(PlayFragmentCallback(this))

        // The cast relies on binding being the object built by createBinding above, which returns
        // only a PlayFragmentBinding.
        val playBinding = binding as PlayFragmentBinding
        playBinding.playPanel.setOnPlayPanelClickListener(this)
        playBinding.progressController.setOnBtnClickListener {
            // Each click starts record playback through repository.launch, outside the fragment's
            // lifecycle scopes.
            val repository = playViewModel.repository
            repository.launch {
                repository.startRecordPlayback()
            }
        }

        // The two collectors run in separate coroutines so that neither blocks the other. Both are
        // cancelled when the view lifecycle ends.
        viewLifecycleOwner.lifecycleScope.launch {
            observeDataCoroutine()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            observeListsCoroutine()
        }
    }

    override fun onMenuButtonClick() {
        // the toolbar's back arrow acts as the back button
        super.onMenuButtonClick()
    }

    companion object {
        const val initialPosition: Int = 0
    }
}
