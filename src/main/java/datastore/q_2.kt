package datastore

import kotlinx.coroutines.flow.StateFlow

/**
 * A single-process store as StoreDataCollector sees it (DataStore keeps its own internal): its
 * current state and the queue that takes read requests.
 */
abstract class q_2<T> {
    abstract val h: StateFlow<b0_2<T>>
    abstract val j: Queue<a_2<T>>

    fun interface Queue<M> {
        fun a(message: M)
    }

    sealed class a_2<T> {
        /** Asks the store to read, given the state the asker last saw. */
        class a_3<T>(@JvmField val a: b0_2<T>?) : a_2<T>()
    }
}
