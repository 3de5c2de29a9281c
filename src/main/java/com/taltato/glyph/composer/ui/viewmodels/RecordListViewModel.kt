/*
 * Exposes the stored glyph records, import progress and a selection state for the list screen.
 * Selection lives in the isSelect flags of repository.cachedList. The methods change those flags
 * and then signal repository.state, while the init collector turns each selectedCount value into a
 * SelectionMode state.
 */
package com.taltato.glyph.composer.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.recording.GlyphFileRepository
import glyph.GlyphFile
import glyph.Selection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class RecordListViewModel(
    val repository: GlyphFileRepository
) : ViewModel() {
    /**
     * With channelFlow and flowOn, getGlyphFiles is collected on the IO dispatcher.
     */
    val records = channelFlow {
        repository.getGlyphFiles().collect { send(it) }
    }.flowOn(Dispatchers.IO)

    val importStatusFlow = repository.importProgressChannel.asSharedFlow()

    val mutableState = MutableStateFlow<Selection>(Selection.Cleared.INSTANCE)
    val state = mutableState.asStateFlow()

    init {
        viewModelScope.launch {
            // isAllSelect is read on every emission, so it pairs with the latest count.
            repository.selectedCount.collectLatest { count ->
                mutableState.value = Selection.SelectionMode(
                    count,
                    repository.isAllSelect
                )
            }
        }
    }

    fun clearSelection() {
        repository.isSelectMode = false
        repository.cachedList.forEach { record ->
            record.isSelect = false
        }
        repository.state.tryEmit(false)
        // This lasts only until the next selectedCount value, which the init collector turns back
        // into SelectionMode.
        mutableState.value = Selection.Cleared.INSTANCE
    }

    val selectedFiles get() = repository.cachedList.filter { it.isSelect }

    fun toggleSelection(glyphFile: GlyphFile) {

        // Records are matched by id, not by instance. If nothing matches, no flag flips, but the
        // signal is still sent.
        repository.cachedList.find { it.id == glyphFile.id }?.let { it.isSelect = !it.isSelect }
        repository.state.tryEmit(false)
    }
}
