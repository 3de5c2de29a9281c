package datastore

import datastore.b0_2
import datastore.c
import datastore.j_2

internal class CurrentValueCheck<T>(private val currentValue: b0_2<T>) {

    /**
     * This method checks only for identity to determine if the data has changed.
     */
    fun check(value: b0_2<T>): Boolean = when {
        // False keeps every emission, the snapshot included, when it is j_2 or c.
        currentValue is j_2 -> false
        currentValue is c -> false
        else -> value === currentValue
    }
}
