package datastore

/**
 * The states a single-process store passes through (DataStore keeps its own internal): not read
 * yet, data, a failed read, or closed for good.
 */
sealed class b0_2<T>

/** Data read or written last. */
class c<T>(@JvmField val a: T) : b0_2<T>()

/** The store is closed; every later read ends with this exception. */
class j_2<T>(@JvmField val a: Throwable) : b0_2<T>()

/** The last read failed with this exception; a later read may try again. */
class l_2<T>(@JvmField val a: Throwable) : b0_2<T>()

/** Nothing read yet. */
object c0_2 : b0_2<Any>()
