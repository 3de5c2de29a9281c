package datastore

internal class CurrentValueCheck<T>(private val currentValue: State<T>) {

    /**
     * This method checks only for identity to determine if the data has changed.
     */
    fun check(value: State<T>): Boolean = when {
        // False keeps every emission, the snapshot included, when it is Final or Data.
        currentValue is Final -> false
        currentValue is Data -> false
        else -> value === currentValue
    }
}
