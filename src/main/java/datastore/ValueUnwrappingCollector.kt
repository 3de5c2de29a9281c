package datastore

import kotlinx.coroutines.flow.FlowCollector

internal class ValueUnwrappingCollector<T>(private val downstream: FlowCollector<T>) :
    FlowCollector<State<T>> {

    override suspend fun emit(value: State<T>) {
        // ReadException and Final end the downstream collection with their stored exception;
        // only Data reaches downstream.
        when (value) {
            is ReadException -> throw value.readException
            is Final -> throw value.finalException
            is Data -> downstream.emit(value.value)
            is UnInitialized -> error(
                "This is a bug in DataStore. Please file a bug at: " +
                    "https://issuetracker.google.com/issues/new?component=907884&template=1466542"
            )
        }
    }
}
