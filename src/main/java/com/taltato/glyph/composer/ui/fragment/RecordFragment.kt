/*
 * Hosts the recording screen: it builds its view binding by hand, forwards taps on the key panel,
 * sound picker, button group and progress controller to RecordViewModel, and redraws panels and
 * the toolbar for each RecordState. initView wires every listener and starts the data coroutine
 * and observer in the view's lifecycle scope. updateState is the one place that maps a state to
 * which views are shown and whether navigation is enabled. Dialog and play-panel callbacks send
 * their results back to the view model. onStop pauses playback or resets the glyph session, and
 * detaches the device-info callback.
 */
package com.taltato.glyph.composer.ui.fragment

import android.media.projection.MediaProjectionManager
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.taltato.glyph.composer.R
import com.taltato.glyph.composer.ui.viewmodels.RecordViewModel
import com.taltato.glyph.composer.ui.viewmodels.SharedViewModel
import com.taltato.glyph.composer.ui.widget.GlyphsView
import com.taltato.glyph.composer.ui.widget.PlayPanelView
import com.taltato.glyph.composer.ui.widget.ProgressControllerView
import com.taltato.glyph.composer.ui.widget.RecordBtnGroupView
import com.taltato.glyph.composer.ui.widget.RecordPanelView
import com.taltato.glyph.composer.ui.widget.SoundPackSelectView
import databinding.RecordBinding
import base.BaseDialogFragment
import fragments.BaseFragment
import fragments.RecordPermissionCallback
import glyph.composer.RecordKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.composer.coroutines.RecordState
import app.dialog.DiscardDialog
import app.dialog.RenameDialogFragment
import app.glyph.MethodCache
import app.composer.coroutines.RecordFragmentObserver
import app.composer.coroutines.RecordObserveDataCoroutine
import androidx.activity.result.contract.ActivityResultContracts
import com.permissionx.guolindev.PermissionX

/**
 * Serves as its own play-panel listener and record-dialog listener, so those callbacks arrive here
 * and are passed to the view model.
 */
class RecordFragment : BaseFragment(), PlayPanelView.PlayPanelListener,
    BaseDialogFragment.RecordDialogListener {

    /**
     * Holds a Lazy rather than a delegated property, so callers read the activity-scoped
     * SharedViewModel through .value.
     */
    val sharedViewModel = activityViewModels<SharedViewModel>()
    /**
     * Also a Lazy, unwrapped by getRecordViewModel; every other method goes through that getter.
     */
    private val recordViewModel = viewModels<RecordViewModel>()
    /**
     * Lazy, so requireContext runs only on first access, once the fragment is attached.
     */
    val mediaProjectionManager by lazy {
        requireContext().getSystemService(MediaProjectionManager::class.java)
    }
    /**
     * Registered in a property initializer so registration happens before the fragment is created,
     * as the Activity Result API requires.
     */
    val permissionRequestLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), RecordPermissionCallback(this))
    private val backPressedCallback by lazy {
        RecordFragmentBackCallback(this)
    }

    fun getRecordViewModel(): RecordViewModel {
        return recordViewModel.value
    }

    /**
     * Read at call time, so it follows the current recordingState: Idle and Stopped show the list
     * icon, Recording shows close, and any other state, such as Play, falls back to
     * playNavIconRes.
     */
    override val navigationIconRes: Int
        get() = when (getRecordViewModel().recordingState.value) {
            is RecordState.IdleState, is RecordState.StoppedState -> R.drawable.ic_record_list
            is RecordState.RecordingState -> R.drawable.ic_menu_close
            else -> playNavIconRes
        }

    /**
     * Uses the same state split as navigationIconRes, so the content description always matches
     * the icon set beside it.
     */
    val navigationTitleRes: Int
        get() = when (getRecordViewModel().recordingState.value) {
            is RecordState.IdleState, is RecordState.StoppedState -> R.string.recorder_list_title
            is RecordState.RecordingState -> R.string.close_description
            else -> playNavTitleRes
        }

    override val onBackPressedCallback: OnBackPressedCallback
        get() = backPressedCallback

    /**
     * Inflates with no parent, then checks each required child in a fixed order and returns the
     * binding only when all seven are present.
     */
    override fun createBinding(): RecordBinding {
        val view = layoutInflater.inflate(R.layout.record_fragment, null, false)
        // id holds the ID of the view being looked up, so the exception below names the first
        // required view that is missing.
        var id = R.id.glyph_view
        val glyphView: GlyphsView? = ViewBindings.findChildViewById(view, R.id.glyph_view)
        if (glyphView != null) {
            id = R.id.normal_group
            val group: Group? = ViewBindings.findChildViewById(view, R.id.normal_group)
            if (group != null) {
                id = R.id.panel_guide_start
                if (ViewBindings.findChildViewById<Guideline>(view, R.id.panel_guide_start) != null) {
                    id = R.id.play_panel
                    val playPanelView: PlayPanelView? =
                        ViewBindings.findChildViewById(view, R.id.play_panel)
                    if (playPanelView != null) {
                        id = R.id.progress_controller
                        val progressControllerView: ProgressControllerView? =
                            ViewBindings.findChildViewById(view, R.id.progress_controller)
                        if (progressControllerView != null) {
                            id = R.id.record_btn_group
                            val btnGroup: RecordBtnGroupView? = ViewBindings.findChildViewById(
                                view, R.id.record_btn_group)
                            if (btnGroup != null) {
                                id = R.id.record_panel
                                val recordPanel: RecordPanelView? = ViewBindings.findChildViewById(
                                    view, R.id.record_panel)
                                if (recordPanel != null) {
                                    id = R.id.sound_select
                                    val soundSelect: SoundPackSelectView? = ViewBindings.findChildViewById(
                                        view, R.id.sound_select)
                                    if (soundSelect != null) {
                                        // The cast assumes the layout's root view is a
                                        // ConstraintLayout.
                                        return RecordBinding(view as ConstraintLayout,
                                            glyphView, group, playPanelView, progressControllerView,
                                            btnGroup, recordPanel, soundSelect)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; by then id holds that view's ID, so the
        // message names the first missing view.
        throw NullPointerException("Missing required view with ID: " + (
            view.resources.getResourceName(id)))
    }

    override fun initView(savedInstanceState: Bundle?) {
        val binding = this.binding as RecordBinding
        // startRecording runs before playSound, so a key press both starts the session and stores
        // that key.
        val onRecordKeyPressListener =
            { key: RecordKey ->
                val viewModel = getRecordViewModel()
                viewModel.startRecording()
                viewModel.playSound(key)
            }
        binding.recordPanel.setOnRecordKeyPressListener(onRecordKeyPressListener)
        // The view model records the chosen pack first, then the glyph helper refills its key
        // queues from that item's pos and testKeyPanel.
        binding.soundSelect.setOnSoundSelectListener { item ->
            val viewModel = getRecordViewModel()
            viewModel.selectSoundPack(item)
            viewModel.playGlyphsHelper.fillKeyQueues(item.pos, item.testKeyPanel)
        }
        // Index 0 asks for RECORD_AUDIO, 1 opens sound-pack selection, and 2 triggers navigation
        // with true; any other index is ignored.
        binding.recordBtnGroup.setOnBtnClickListener { index ->
            when (index) {
                0 -> {
                    val builder = PermissionX.init(this).permissions("android.permission.RECORD_AUDIO")
                    // New RecordPermissionCallback instances handle both the explain-reason step
                    // and the final result.
                    builder.explainReasonCallback = RecordPermissionCallback(this)
                    builder.request(RecordPermissionCallback(this))
                }
                1 -> getRecordViewModel().startSelectSoundPack()
                2 -> getRecordViewModel().onNavigationClicked(true)
            }
        }
        // In PlayState this button starts playback; in every other state the same button stops
        // recording.
        binding.progressController.setOnBtnClickListener {
            if (getRecordViewModel().recordingState.value is RecordState.PlayState) {
                getRecordViewModel().recordPlayer.startRecordPlayback()
            } else {
                getRecordViewModel().stopRecording()
            }
        }
        binding.playPanel.setOnPlayPanelClickListener(this)
        // Launched in the view's lifecycle scope, so it is cancelled when the view is destroyed
        // rather than when the fragment is.
        viewLifecycleOwner.lifecycleScope.launch {
            RecordObserveDataCoroutine(this@RecordFragment)()
        }
        RecordFragmentObserver(this).observe(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Suspends because it may wait for the first recordingLevel value before it can set the
     * navigation button's enabled state.
     */
    suspend fun updateState(state: RecordState) {
        val binding = this.binding as RecordBinding
        val isIdle = state is RecordState.IdleState
        // Back handling is taken over in every state except Idle.
        onBackPressedCallback.isEnabled = !isIdle
        when (state) {
            is RecordState.IdleState -> {
                binding.normalGroup.isVisible = true
                binding.recordPanel.isVisible = true
                binding.progressController.isVisible = false
                binding.playPanel.isVisible = false
                binding.soundSelect.isVisible = false
                val glyphView = binding.glyphView
                // Going idle turns off every LED by setting its alpha to 0.
                glyphView.leds.forEachIndexed { index, _ ->
                    glyphView.setLedAlpha(index, 0)
                }
                binding.recordBtnGroup.updateButtonVisibility(false)
            }
            is RecordState.RecordingState -> {
                binding.normalGroup.isVisible = false
                binding.recordPanel.isVisible = true
                binding.progressController.isVisible = true
                binding.playPanel.isVisible = false
                // When the state is not a start, the controller gets a fixed 10000L and the
                // composer's current dotInfos, with the final flag true, unlike the PlayState
                // branch.
                if (!state.isStart) {
                    binding.progressController.updateRecordState(10000L,
                        getRecordViewModel().recordRepository.glyphDataComposer.dotInfos, true)
                }
            }
            is RecordState.PlayState -> {
                binding.normalGroup.isVisible = false
                binding.recordPanel.isVisible = false
                binding.progressController.isVisible = true
                binding.playPanel.isVisible = true
                // Playback draws the controller from the recording's own duration and dot list,
                // with the flag false.
                val record = state.playInfo
                binding.progressController.updateRecordState(record.duration, record.dotInfoList, false)
            }
            is RecordState.StoppedState -> {
                // Stopped changes only these three views and leaves normalGroup,
                // progressController and playPanel as the previous state left them.
                binding.recordPanel.isVisible = false
                binding.soundSelect.isVisible = true
                binding.recordBtnGroup.updateButtonVisibility(true)
            }
        }
        val recordPanel = binding.recordPanel
        // Keys use pressedColors in every non-idle state and idleColors only when idle.
        for (view in recordPanel.keyViews) {
            view.backgroundTintList = if (!isIdle) recordPanel.pressedColors else recordPanel.idleColors
        }
        // Navigation is only offered while idle or selecting sounds when recordings exist
        val navEnabled = if (!isIdle && state !is RecordState.StoppedState) {
            true
        } else {
            // Example: Recording or Play gives true; Idle or Stopped with a first recordingLevel
            // of 0 gives false, and 1 or more gives true.
            getRecordViewModel().recordingLevel.first() > 0
        }
        // A non-positive value means no icon resource, so the toolbar is left untouched.
        if (navigationIconRes > 0) {
            toolbar.setNavigationIcon(navigationIconRes)
            toolbar.navigationContentDescription = getString(navigationTitleRes)
            toolbar.navigationIcon?.isAutoMirrored = true
            // The toolbar does not expose its navigation button, so it is fetched reflectively
            val toolbarClass = toolbar.javaClass
            // The method is looked up by name through MethodCache; if the result is not a View,
            // navButton is null and its enabled state is not changed.
            val navButton = MethodCache.shared.lookupClass(toolbarClass.classLoader, toolbarClass.name)
                .findMethod("getNavButtonView")
                .invoke(toolbar) as? View
            navButton?.isEnabled = navEnabled
            // The icon tint follows navEnabled, so a disabled button also looks inactive.
            toolbar.navigationIcon?.setTint(requireContext().getColor(
                if (navEnabled) R.color.btn_bg_color else R.color.glyph_view_normal_color))
        }
    }

    /**
     * In PlayState playback is paused; otherwise an active glyph session is reset. The
     * deviceInfoSource callback is cleared in both cases.
     */
    override fun onStop() {
        super.onStop()
        val viewModel = getRecordViewModel()
        if (viewModel.recordingState.value is RecordState.PlayState) {
            viewModel.recordPlayer.pause()
        } else {
            val glyphsState = viewModel.playGlyphsHelper
            if (glyphsState.playing) {
                Log.i("GlyphComposer_PlayGlyphsHelper", "force releaseSession")
                glyphsState.reset()
            }
        }
        viewModel.soundPackRepository.deviceInfoSource.changeCallback = null
    }

    /**
     * The menu button and onClose both pass false, while the button group's index 2 passes true.
     */
    override fun onMenuButtonClick() {
        getRecordViewModel().onNavigationClicked(false)
    }

    override fun onClose() {
        getRecordViewModel().onNavigationClicked(false)
    }

    /**
     * Discards the current recording through the view model.
     */
    override fun onSetDefault() {
        getRecordViewModel().discard()
    }

    override fun onSave() {
        getRecordViewModel().save()
    }

    override fun onEdit() {}

    /**
     * Only a DiscardDialog's negative button stops recording; other dialogs are ignored here.
     */
    override fun onDialogNegative(dialog: BaseDialogFragment?) {
        if (dialog is DiscardDialog) {
            getRecordViewModel().stopRecording()
        }
    }

    /**
     * A rename confirmation stops recording and saves it under the entered text.
     */
    override fun onDialogPositive(dialog: BaseDialogFragment?) {
        if (dialog is RenameDialogFragment) {
            getRecordViewModel().stopAndSave(dialog.inputText)
        }
    }

    override fun onDialogShown(dialog: DialogFragment) {}

    override fun onDialogDismissed(dialog: BaseDialogFragment?) {}

    /**
     * Passes the name straight to the media database source, including a null name.
     */
    override fun isNameExists(name: String?): Boolean {
        return getRecordViewModel().recordRepository.mediaDbSource.nameExists(name)
    }
}
