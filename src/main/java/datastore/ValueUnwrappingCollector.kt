package datastore

import kotlinx.coroutines.flow.FlowCollector
import datastore.b0_2
import datastore.c
import datastore.c0_2
import datastore.j_2
import datastore.l_2

internal class ValueUnwrappingCollector<T>(private val downstream: FlowCollector<T>) :
    FlowCollector<b0_2<T>> {

    override suspend fun emit(value: b0_2<T>) {
        // l_2 and j_2 end the downstream collection with their stored exception; only c reaches
        // downstream.
        when (value) {
            is l_2 -> throw value.a
            is j_2 -> throw value.a
            is c -> downstream.emit(value.a)
            is c0_2 -> error(
                "This is a bug in DataStore. Please file a bug at: " +
                    "https://issuetracker.google.com/issues/new?component=907884&template=1466542"
            )
        }
    }
}
