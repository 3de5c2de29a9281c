package datastore

/**
 * The states a single-process store passes through (DataStore keeps its own internal): not read
 * yet, data, a failed read, or closed for good.
 */
sealed class State<T>

/** Data read or written last. */
class Data<T>(@JvmField val value: T) : State<T>()

/** The store is closed; every later read ends with this exception. */
class Final<T>(@JvmField val finalException: Throwable) : State<T>()

/** The last read failed with this exception; a later read may try again. */
class ReadException<T>(@JvmField val readException: Throwable) : State<T>()

/** Nothing read yet. */
object UnInitialized : State<Any>()
