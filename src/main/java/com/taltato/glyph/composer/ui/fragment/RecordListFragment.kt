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
import androidx.fragment.app.z0_2
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import b.d_2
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
import app.composer.coroutines.RecordObserveDataJob
import app.composer.coroutines.RecordImportObserveJob
import fragments.SwipeItemListener
import app.composer.coroutines2.DeleteFilesCoroutine
import app.composer.coroutines2.RenameFileCoroutine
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
import basedialog.DialogResult
import locales.DottedTitleLanguages
import animators.ListItemAnimator
import java.util.Locale

class RecordListFragment :
    BaseFragment(),
    DialogResult.Listener {

    /**
     * Scoped to the activity and shared with it; the list view model below belongs to this
     * fragment only.
     */
    private val sharedViewModel: SharedViewModel by activityViewModels()
    private val recordListViewModel: RecordListViewModel by viewModels()
    /**
     * Lazy, so the same adapter instance is reused when the view is recreated.
     */
    private val listAdapter by lazy { RecordAdapter() }
    private var actionMode: androidx.appcompat.view.ActionMode? = null
    private val listener by lazy { RecordListFragmentBackCallback(this) }
    /**
     * Registered as a property initializer so it happens before the fragment is created, which the
     * Activity Result API requires.
     */
    private val requestLauncher = registerForActivityResult(d_2(), RecordActionListener(this))
    private val actionModeCallback = ActionModeCallback()

    lateinit var binding: RecordListFragmentBinding

    private inner class ActionModeCallback : androidx.appcompat.view.ActionMode.Callback {
        override fun onCreateActionMode(
            mode: androidx.appcompat.view.ActionMode?,
            menu: Menu?,
        ): Boolean {
            // Throws if the mode is null.
            mode!!.menuInflater?.inflate(R.menu.multi_select, menu)
            // INVISIBLE rather than GONE, so the toolbar keeps its layout space while the action
            // mode bar covers it.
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
                    val store = recordListViewModel.recordingStore
                    for (recording in store.recordings) {
                        recording.isSelected = !store.allSelected
                    }
                    store.selectionEvents.tryEmit(false)
                }
                R.id.menu_delete -> {
                    lifecycleScope.launch(Dispatchers.IO) {
                        val selectedList = recordListViewModel.selectedFiles
                        val dialog = DeleteRecordingDialog(selectedList)
                        dialog.show(parentFragmentManager, "Single_Delete")
                    }
                }
                R.id.menu_rename -> {
                    lifecycleScope.launch(Dispatchers.IO) {
                        val selectedList = recordListViewModel.selectedFiles
                        // Only the first selected recording's title seeds the dialog; with nothing
                        // selected, no dialog is shown.
                        if (selectedList.isNotEmpty()) {
                            val dialog = RenameDialogFragment(
                                selectedList[0].title,
                                2,
                                0,
                            )
                            dialog.show(parentFragmentManager, "RenameDialogFragment")
                        }
                    }
                }
                R.id.menu_share -> {
                    lifecycleScope.launch(Dispatchers.IO) {
                        val selectedList = recordListViewModel.selectedFiles
                        // With an empty selection nothing is shared.
                        if (selectedList.isNotEmpty()) {
                            val uris = selectedList.map { item -> item.uri }
                            FlowUtils.shareFiles(requireContext(), ArrayList(uris))
                        }
                    }
                }
            }
            return true
        }

        override fun onPrepareActionMode(
            mode: androidx.appcompat.view.ActionMode?,
            menu: Menu?,
        ) = true

        override fun onDestroyActionMode(mode: androidx.appcompat.view.ActionMode?) {
            // Dropping the reference lets a new action mode be started later. This also clears the
            // selection and shows the toolbar hidden in onCreateActionMode.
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
        // Assigned before the root is returned, because every later callback reads the lateinit
        // binding.
        binding = this
        toolbar.navigationIcon?.isAutoMirrored = true
    }.root

    override fun onDestroyView() {
        super.onDestroyView()
        // The back callback is added without a lifecycle owner, so it must be removed here;
        // otherwise each view recreation would stack another copy of the same lazy instance.
        listener.remove()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val layoutParams: CoordinatorLayout.LayoutParams =
            binding.appBar.layoutParams as CoordinatorLayout.LayoutParams
        layoutParams.behavior = AppBarLayout.Behavior().apply {
            setDragCallback(AppBarDragCallback())
        }
        val callback = SwipeDeleteCallback()
        val swipeHelper = SwipeHelper(callback)
        swipeHelper.swipeListener = SwipeItemListener(this, swipeHelper, binding)
        val list = binding.list
        // Attaches the swipe helper to the list, first detaching it from any list it was attached to
        val attached = swipeHelper.recyclerView
        // Identity check makes attaching to the same list a no-op, so its decoration and listeners
        // are never registered twice.
        if (attached !== list) {
            if (attached != null) {
                attached.removeItemDecoration(swipeHelper)
                attached.removeOnItemTouchListener(swipeHelper.onItemTouchListener)
                attached.removeOnChildAttachStateChangeListener(swipeHelper)
                repeat(swipeHelper.recoverAnimations.size) {
                    val animation = swipeHelper.recoverAnimations[0]
                    swipeHelper.callback.clearView(attached, animation.viewHolder)
                }
                swipeHelper.recoverAnimations.clear()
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
            // Swipe thresholds are read from the list's resources at attach time and are not
            // refreshed after that.
            swipeHelper.swipeEscapeVelocity = resources.getDimension(R.dimen.item_touch_helper_swipe_escape_velocity)
            swipeHelper.maxSwipeVelocity = resources.getDimension(R.dimen.item_touch_helper_swipe_escape_max_velocity)
            swipeHelper.slop = ViewConfiguration.get(list.context).scaledTouchSlop
            list.addItemDecoration(swipeHelper)
            list.addOnItemTouchListener(swipeHelper.onItemTouchListener)
            list.addOnChildAttachStateChangeListener(swipeHelper)
            val gestureListener = SingleTapListener(swipeHelper)
            swipeHelper.gestureListener = gestureListener
            swipeHelper.gestureDetector = GestureDetectorCompat(list.context, gestureListener)
            list.addOnScrollListener(DragScrollListener(swipeHelper))
        }
        binding.list.overScrollMode = View.OVER_SCROLL_IF_CONTENT_SCROLLS
        binding.list.adapter = listAdapter
        binding.list.itemAnimator = ListItemAnimator()
        binding.toolbar.setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }

        // Kotlin's uppercase() with no argument is locale-invariant, so the title does not change
        // with the device locale.
        binding.collapsingToolbarLayout.title = getString(R.string.recorder_list_title).uppercase()
        val locale = Locale.getDefault().language

        // Picks the title styles by the default locale's language code.
        if (DottedTitleLanguages.languages.contains(Locale(locale).language)) {
            binding.collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.ntCollapsedToolbarTitle_withDot)
            binding.collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ntExpandedToolbarTitle_withDot)
        } else {
            binding.collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.ntCollapsedToolbarTitle)
            binding.collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ntExpandedToolbarTitle)
        }

        ViewCompat.setOnApplyWindowInsetsListener(binding.list, z0_2())
        listAdapter.onItemClick = RecordItemClickListener(this)
        listAdapter.onItemLongClick = RecordItemLongClickListener(this)

        val toolbar = binding.toolbar
        toolbar.inflateMenu(R.menu.record_list_menu)
        toolbar.setOnMenuItemClickListener(RecordActionListener(this))

        // These jobs run in the view lifecycle scope, so they are cancelled when the view is
        // destroyed and restarted with the next view.
        viewLifecycleOwner.lifecycleScope.launch(block = RecordListObserver(this))
        viewLifecycleOwner.lifecycleScope.launch(block = RecordObserveDataJob(this))
        viewLifecycleOwner.lifecycleScope.launch(block = RecordImportObserveJob(this))
        // Pairs with the removal in onDestroyView; this runs on every view creation and re-adds
        // the same callback instance.
        requireActivity().onBackPressedDispatcher.addCallback(listener)
    }

    // MARK: - DialogResult.Listener Implementations
    override fun isNameAvailable(newName: String?): Boolean =
        recordListViewModel.recordingStore.nameIndex.isAvailable(newName)

    /**
     * Confirming and dismissing a delete dialog end the same way: a pending ItemDelete runs its
     * abandonBlock, if any, and is cleared. Other dialogs and states are ignored.
     */
    override fun onDialogConfirmed(dialog: DialogResult?) {
        if (dialog is DeleteRecordingDialog) {
            when (val state = recordListViewModel.stateFlow.value) {
                is Selection.ItemDelete -> {
                    state.abandonBlock?.invoke()
                    recordListViewModel.mutableStateFlow.value = Selection.Cleared
                }

                else -> Unit
            }
        }
    }

    /**
     * Same handling as onDialogConfirmed, so an ItemDelete state never outlives its dialog.
     */
    override fun onDialogDismissed(dialog: DialogFragment) {
        if (dialog is DeleteRecordingDialog) {
            when (val state = recordListViewModel.stateFlow.value) {
                is Selection.ItemDelete -> {
                    state.abandonBlock?.invoke()
                    recordListViewModel.mutableStateFlow.value = Selection.Cleared
                }

                else -> Unit
            }
        }
    }

    /**
     * Deletion runs in the view model's scope, so it keeps going if this view is destroyed. Only
     * Selecting and ItemDelete states are reset; any other state is left unchanged.
     */
    override fun onFilesDeleted(dialog: DialogResult?) {
        if (dialog is DeleteRecordingDialog) {
            val viewModel = recordListViewModel
            val files = dialog.items
            viewModel.viewModelScope.launch(Dispatchers.IO, block = DeleteFilesCoroutine(viewModel, files))
            val state = viewModel.mutableStateFlow.value
            if (state is Selection.Selecting || state is Selection.ItemDelete) {
                viewModel.mutableStateFlow.value = Selection.Cleared
            }
        }
    }

    override fun onRenameDialogResult(dialog: DialogResult?) {
        if (dialog is RenameDialogFragment) {
            val viewModel = recordListViewModel
            val name = dialog.inputText
            // Like deletion, the rename runs in the view model's scope on the IO dispatcher, not
            // the view's scope.
            viewModel.viewModelScope.launch(Dispatchers.IO, block = RenameFileCoroutine(viewModel, name))
        }
    }

    companion object {
        val initialIndex = 0
    }
}
