package datastore

import kotlinx.coroutines.flow.StateFlow

/**
 * A single-process store as StoreDataCollector sees it (DataStore keeps its own internal): its
 * current state and the actor that takes read requests.
 */
abstract class SingleProcessDataStore<T> {
    abstract val downstreamFlow: StateFlow<State<T>>
    abstract val actor: SimpleActor<Message<T>>

    fun interface SimpleActor<M> {
        fun offer(message: M)
    }

    sealed class Message<T> {
        /** Asks the store to read, given the state the asker last saw. */
        class Read<T>(@JvmField val lastState: State<T>?) : Message<T>()
    }
}
