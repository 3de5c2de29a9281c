package app.state

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * The path of the current sound pack. A new collector gets the latest path at once; every update
 * (the same path again too) reaches the pack loaders.
 */
class PackStateHolder {
    private val state = MutableSharedFlow<String>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    val packNameFlow: SharedFlow<String> = state

    fun update(name: String) {
        state.tryEmit(name)
    }
}
