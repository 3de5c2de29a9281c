package datastore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.dropWhile
import datastore.c
import datastore.q_2

internal class StoreDataCollector<T : Any>(private val store: q_2<T>) {

    suspend fun collect(collector: FlowCollector<T>) {
        // Snapshot taken before any read request, so the filter below compares later states
        // against this one.
        val currentValue = store.h.value

        // If the current state does not hold data yet,
        // ask the store to read it.
        if (currentValue !is c) {
            store.j.a(q_2.a_2.a_3(currentValue))
        }

        // Drops states identical to that snapshot; if it was c or j_2, every state passes through.
        store.h
            .dropWhile(CurrentValueCheck(currentValue)::check)
            .collect(ValueUnwrappingCollector(collector))
    }
}
