package h8

import kotlinx.coroutines.flow.FlowCollector

/**
 * A collector that must not be emitted to any more: it throws its stored exception
 * (kotlinx.coroutines keeps its own such collector internal).
 */
class e0_2(@JvmField val e: Throwable) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        throw e
    }
}
