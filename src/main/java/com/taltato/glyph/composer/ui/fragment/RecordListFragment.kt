/*
 * Shows the user's recordings in a list under a collapsing toolbar, with swipe handling,
 * multi-select actions and the results of the delete and rename dialogs. onCreateView must run
 * first, because it sets the lateinit binding that every later step reads. onViewCreated then
 * wires the app bar, the swipe helper, the adapter listeners and the menu, and starts three
 * observers on the view's lifecycle scope. Action-mode items read the selected files from the view
 * model off the main thread and show dialogs on it. Dialog outcomes come back through the listener
 * methods, which launch delete or rename work in the view model scope and reset the selection
 * state.
 */
package com.taltato.glyph.composer.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.material.appbar.AppBarLayout
import com.taltato.glyph.composer.R
import com.taltato.glyph.composer.databinding.RecordListFragmentBinding
import com.taltato.glyph.composer.ui.viewmodels.RecordListViewModel
import com.taltato.glyph.composer.ui.viewmodels.SharedViewModel
import fragments.BaseFragment
import fragments.AppBarDragCallback
import fragments.RecordActionListener
import fragments.RecordItemClickListener
import fragments.RecordItemLongClickListener
import app.composer.coroutines.RecordListObserver
import app.composer.coroutines.recordObserveDataJob
import app.composer.coroutines.recordImportObserveJob
import fragments.SwipeItemListener
import app.composer.coroutines.DeleteFilesCoroutine
import app.composer.coroutines.RenameFileCoroutine
import app.swipe.SwipeHelper
import app.swipe.SwipeDeleteCallback
import app.swipe.SingleTapListener
import app.swipe.DragScrollListener
import app.dialog.DeleteRecordingDialog
import app.dialog.RenameDialogFragment
import ui.list.RecordAdapter
import glyph.Selection
import glyph.composer.FlowUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import base.BaseDialogFragment
import text.TextStyleLanguages
import animators.ListItemAnimator
import java.util.Locale

/**
 * Hosts the list screen and receives dialog callbacks as a BaseDialogFragment.Listener.
 */
class RecordListFragment :
    BaseFragment(),
    BaseDialogFragment.Listener {

    /**
     * Scoped to the activity, so other fragments of the same activity share this instance.
     */
    val sharedViewModel: SharedViewModel by activityViewModels()
    /**
     * Scoped to this fragment; it holds the repository, the selected files and the selection
     * state.
     */
    val recordListViewModel: RecordListViewModel by viewModels()
    val listAdapter by lazy { RecordAdapter() }
    /**
     * Holds the running action mode; onDestroyActionMode sets it back to null.
     */
    var actionMode: androidx.appcompat.view.ActionMode? = null
    /**
     * Lazy, so the same callback is added in onViewCreated and removed in onDestroyView.
     */
    private val backCallback by lazy { RecordListFragmentBackCallback(this) }
    /**
     * Registered as a property initializer, because AndroidX requires result launchers to be
     * registered before the fragment is created; the same listener type also handles toolbar menu
     * clicks.
     */
    val requestLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), RecordActionListener(this))
    val actionModeCallback: androidx.appcompat.view.ActionMode.Callback = ActionModeCallback()

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    override lateinit var binding: RecordListFragmentBinding

    private inner class ActionModeCallback : androidx.appcompat.view.ActionMode.Callback {
        override fun onCreateActionMode(
            mode: androidx.appcompat.view.ActionMode?,
            menu: Menu?,
        ): Boolean {
            // mode!! throws if the framework passes null; the multi_select menu fills the action
            // bar.
            mode!!.menuInflater?.inflate(R.menu.multi_select, menu)
            // The toolbar stays hidden while the action mode is shown; onDestroyActionMode makes
            // it visible again.
            binding.toolbar.visibility = View.INVISIBLE
            return true
        }

        override fun onActionItemClicked(
            mode: androidx.appcompat.view.ActionMode?,
            item: MenuItem,
        ): Boolean {
            when (item.itemId) {
                R.id.menu_select -> {
                    // Toggles every recording against the current "all selected" state
                    val store = recordListViewModel.repository
                    for (recording in store.cachedList) {
                        // When everything is already selected, each recording becomes unselected;
                        // otherwise each becomes selected.
                        recording.isSelect = !store.isAllSelect
                    }
                    // tryEmit does not suspend, so it can run directly inside this click handler.
                    store.state.tryEmit(false)
                }
                R.id.menu_delete -> {
                    // The selection is read on the IO dispatcher, and only the dialog display
                    // switches back to Main.
                    lifecycleScope.launch(Dispatchers.IO) {
                        val selectedList = recordListViewModel.selectedFiles
                        // The dialog receives the whole selected list.
                        val dialog = DeleteRecordingDialog(selectedList)
                        // Fragment transactions belong on the main thread.
                        withContext(Dispatchers.Main) {
                            dialog.show(parentFragmentManager, "Single_Delete")
                        }
                    }
                }
                R.id.menu_rename -> {
                    lifecycleScope.launch(Dispatchers.IO) {
                        val selectedList = recordListViewModel.selectedFiles
                        // An empty selection shows no dialog.
                        if (selectedList.isNotEmpty()) {
                            // Only the first selected recording's title fills the rename field, so
                            // a multi-selection renames from that title.
                            val dialog = RenameDialogFragment(
                                selectedList[0].title,
                            )
                            withContext(Dispatchers.Main) {
                                dialog.show(parentFragmentManager, "RenameDialogFragment")
                            }
                        }
                    }
                }
                R.id.menu_share -> {
                    lifecycleScope.launch(Dispatchers.IO) {
                        val selectedList = recordListViewModel.selectedFiles
                        if (selectedList.isNotEmpty()) {
                            // The URIs are copied into an ArrayList for the share call.
                            val uris = selectedList.map { item -> item.uri }
                            FlowUtils.shareFiles(requireContext(), ArrayList(uris))
                        }
                    }
                }
            }
            // Returns true for every item id, including ids that match no branch, so the click
            // always counts as handled.
            return true
        }

        override fun onPrepareActionMode(
            mode: androidx.appcompat.view.ActionMode?,
            menu: Menu?,
        ) = true

        /**
         * Clearing actionMode lets a later long-press start a new action mode, and clearSelection
         * drops the marks set through the menu.
         */
        override fun onDestroyActionMode(mode: androidx.appcompat.view.ActionMode?) {
            actionMode = null
            recordListViewModel.clearSelection()
            binding.toolbar.visibility = View.VISIBLE
        }
    }

    // MARK: - Fragment Lifecycle Methods
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = RecordListFragmentBinding.inflate(layoutInflater, container, false).apply {
        // The binding is stored before the root is returned, so onViewCreated can use it.
        binding = this
        // Auto-mirroring flips the navigation icon in right-to-left layouts.
        toolbar.navigationIcon?.isAutoMirrored = true
    }.root

    override fun onDestroyView() {
        super.onDestroyView()
        // Needed because the callback is added without a lifecycle owner, so nothing else removes
        // it when the view goes away.
        backCallback.remove()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val layoutParams: CoordinatorLayout.LayoutParams =
            binding.appBar.layoutParams as CoordinatorLayout.LayoutParams
        // Replaces the app bar's coordinator behavior so a drag callback decides whether the bar
        // may be dragged.
        layoutParams.behavior = AppBarLayout.Behavior().apply {
            setDragCallback(AppBarDragCallback())
        }
        val callback = SwipeDeleteCallback()
        val swipeHelper = SwipeHelper(callback)
        // The listener gets the fragment, the helper and the binding, so swipe events can reach
        // the list and the view models.
        swipeHelper.listener = SwipeItemListener(this, swipeHelper, binding)
        val list = binding.list
        // Attaches the swipe helper to the list, first detaching it from any list it was attached to
        val attached = swipeHelper.recyclerView
        // Identity check: rewiring happens only when the helper is not already attached to this
        // list. A previous list is first stripped of the decoration, the touch listeners and any
        // pending swipe state.
        if (attached !== list) {
            if (attached != null) {
                attached.removeItemDecoration(swipeHelper)
                attached.removeOnItemTouchListener(swipeHelper.onItemTouchListener)
                attached.removeOnChildAttachStateChangeListener(swipeHelper)
                repeat(swipeHelper.swipeStates.size) {
                    val animation = swipeHelper.swipeStates[0]
                    swipeHelper.callback.clearView(attached, animation.holder)
                }
                // Swipe states, the overdrawn child, the velocity tracker and the gesture objects
                // are dropped so nothing from the old list carries over.
                swipeHelper.swipeStates.clear()
                swipeHelper.overdrawChild = null
                val tracker = swipeHelper.velocityTracker
                if (tracker != null) {
                    tracker.recycle()
                    swipeHelper.velocityTracker = null
                }
                val oldGestureListener = swipeHelper.gestureListener
                if (oldGestureListener != null) {
                    oldGestureListener.reactToLongPress = false
                    swipeHelper.gestureListener = null
                }
                if (swipeHelper.gestureDetector != null) {
                    swipeHelper.gestureDetector = null
                }
            }
            swipeHelper.recyclerView = list
            val resources = list.resources
            // Dimensions come back in pixels, so the swipe velocity thresholds scale with screen
            // density.
            swipeHelper.swipeEscapeVelocity = resources.getDimension(R.dimen.item_touch_helper_swipe_escape_velocity)
            swipeHelper.maxSwipeVelocity = resources.getDimension(R.dimen.item_touch_helper_swipe_escape_max_velocity)
            // The scaled touch slop is the distance a finger must move before it counts as a drag
            // instead of a tap.
            swipeHelper.slop = ViewConfiguration.get(list.context).scaledTouchSlop
            list.addItemDecoration(swipeHelper)
            list.addOnItemTouchListener(swipeHelper.onItemTouchListener)
            list.addOnChildAttachStateChangeListener(swipeHelper)
            val gestureListener = SingleTapListener(swipeHelper)
            swipeHelper.gestureListener = gestureListener
            // Touches reach this detector through the helper's item touch listener, and the
            // listener reports single taps back to the helper.
            swipeHelper.gestureDetector = GestureDetectorCompat(list.context, gestureListener)
            list.addOnScrollListener(DragScrollListener(swipeHelper))
        }
        // Overscroll glow appears only when the content is taller than the list.
        binding.list.overScrollMode = View.OVER_SCROLL_IF_CONTENT_SCROLLS
        binding.list.adapter = listAdapter
        binding.list.itemAnimator = ListItemAnimator()
        binding.toolbar.setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }

        // Kotlin's uppercase() is locale-invariant, so the title casing does not depend on the
        // device language.
        binding.collapsingToolbarLayout.title = getString(R.string.recorder_list_title).uppercase()
        val locale = Locale.getDefault().language

        // The default locale's language code decides whether both title appearances use the dotted
        // style variants.
        if (TextStyleLanguages.dottedLanguages.contains(Locale(locale).language)) {
            binding.collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.ntCollapsedToolbarTitle_withDot)
            binding.collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ntExpandedToolbarTitle_withDot)
        } else {
            binding.collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.ntCollapsedToolbarTitle)
            binding.collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ntExpandedToolbarTitle)
        }

        // Sets the bottom padding to the system-bar inset so the last rows can scroll clear of the
        // navigation bar, and passes the insets on unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(binding.list) { v, insets -> v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom); insets }
        listAdapter.onItemClick = RecordItemClickListener(this)
        listAdapter.onItemLongClick = RecordItemLongClickListener(this)

        val toolbar = binding.toolbar
        toolbar.inflateMenu(R.menu.record_list_menu)
        // The same RecordActionListener type serves both the menu clicks and the activity results.
        toolbar.setOnMenuItemClickListener(RecordActionListener(this))

        // Launched on viewLifecycleOwner's scope, so all three observers are cancelled when the
        // view is destroyed and restarted when it is recreated.
        viewLifecycleOwner.lifecycleScope.launch { RecordListObserver(this@RecordListFragment).observe() }
        viewLifecycleOwner.lifecycleScope.launch { recordObserveDataJob() }
        viewLifecycleOwner.lifecycleScope.launch { recordImportObserveJob() }
        // Added without an owner, so onDestroyView must remove it by hand.
        requireActivity().onBackPressedDispatcher.addCallback(backCallback)
    }

    // MARK: - BaseDialogFragment.Listener Implementations
    override fun isNameAvailable(newName: String?): Boolean =
        !recordListViewModel.repository.mediaDbSource.nameExists(newName)

    /**
     * Acts only on a delete dialog while the state is ItemDelete: it runs the optional abandon
     * block, then clears the selection. Any other state is left unchanged.
     */
    override fun onDialogConfirmed(dialog: BaseDialogFragment?) {
        if (dialog is DeleteRecordingDialog) {
            when (val state = recordListViewModel.state.value) {
                is Selection.ItemDelete -> {
                    state.abandonBlock?.invoke()
                    recordListViewModel.mutableState.value = Selection.Cleared.INSTANCE
                }

                else -> Unit
            }
        }
    }

    /**
     * Dismissal gets the same handling as confirmation, so a pending ItemDelete is abandoned and
     * cleared either way.
     */
    override fun onDialogDismissed(dialog: DialogFragment) {
        if (dialog is DeleteRecordingDialog) {
            when (val state = recordListViewModel.state.value) {
                is Selection.ItemDelete -> {
                    state.abandonBlock?.invoke()
                    recordListViewModel.mutableState.value = Selection.Cleared.INSTANCE
                }

                else -> Unit
            }
        }
    }

    /**
     * Deletion runs in the view model scope, so it keeps going even if this fragment goes away.
     */
    override fun onFilesDeleted(dialog: BaseDialogFragment?) {
        if (dialog is DeleteRecordingDialog) {
            val viewModel = recordListViewModel
            val files = dialog.items
            // The cast gives the coroutine object the suspend-lambda type that launch expects.
            viewModel.viewModelScope.launch(Dispatchers.IO, block = DeleteFilesCoroutine(viewModel, files, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
            val state = viewModel.mutableState.value
            // The state is reset right after launch, without waiting for the deletion to finish;
            // states other than SelectionMode and ItemDelete stay as they are.
            if (state is Selection.SelectionMode || state is Selection.ItemDelete) {
                viewModel.mutableState.value = Selection.Cleared.INSTANCE
            }
        }
    }

    override fun onRenameDialogResult(dialog: BaseDialogFragment?) {
        if (dialog is RenameDialogFragment) {
            val viewModel = recordListViewModel
            val name = dialog.inputText
            // The typed name is passed to the rename coroutine, which runs on IO in the view model
            // scope.
            viewModel.viewModelScope.launch(Dispatchers.IO, block = RenameFileCoroutine(viewModel, name, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
        }
    }

    companion object {
        /**
         * Constant zero index exposed through the companion object.
         */
        val initialIndex = 0
    }
}
