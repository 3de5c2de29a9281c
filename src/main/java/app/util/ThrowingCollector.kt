package app.util

import kotlinx.coroutines.flow.FlowCollector

/**
 * A collector that must not be emitted to any more: it throws its stored exception
 * (kotlinx.coroutines keeps its own such collector internal).
 */
class ThrowingCollector(@JvmField val exception: Throwable) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        throw exception
    }
}
