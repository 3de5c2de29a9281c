package datastore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.dropWhile

internal class StoreDataCollector<T : Any>(private val store: SingleProcessDataStore<T>) {

    suspend fun collect(collector: FlowCollector<T>) {
        // Snapshot taken before any read request, so the filter below compares later states
        // against this one.
        val currentValue = store.downstreamFlow.value

        // If the current state does not hold data yet,
        // ask the store to read it.
        if (currentValue !is Data) {
            store.actor.offer(SingleProcessDataStore.Message.Read(currentValue))
        }

        // Drops states identical to that snapshot; if it was Data or Final, every state passes
        // through.
        store.downstreamFlow
            .dropWhile(CurrentValueCheck(currentValue)::check)
            .collect(ValueUnwrappingCollector(collector))
    }
}
