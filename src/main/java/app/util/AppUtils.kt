/*
 * Holds shared helpers with no common thread beyond living in one object. They are attribute-id
 * arrays and marker symbols, ID3-style sync-safe integer read and write, a constraint-solver step
 * that pins MATCH_PARENT widgets to their container, and a flow helper that drains a channel. It
 * also has bit-flag and lazy helpers, a Gson map constructor, a waiter accumulator, and
 * range-checked system-property readers. None of the functions shares state except through the
 * values their callers pass in.
 */
package app.util

import com.taltato.glyph.composer.R
import java.nio.ByteBuffer
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.FlowCollector
import androidx.constraintlayout.core.LinearSystem
import androidx.constraintlayout.core.widgets.ConstraintWidget
import androidx.constraintlayout.core.widgets.ConstraintWidget.DimensionBehaviour
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer
import com.google.gson.internal.ObjectConstructor

/**
 * As a Gson ObjectConstructor, the object itself can be registered to build map instances during
 * deserialization.
 */
object AppUtils : ObjectConstructor<Any> {
    /**
     * Each attribute's position in these arrays is the index used to read it back from the
     * attributes obtained with the array.
     */
    val ACTIVITY_NAVIGATOR_ATTRS =
        intArrayOf(android.R.attr.name, R.attr.action, R.attr.data, R.attr.dataPattern, R.attr.targetPackage)
    val NAV_HOST_ATTRS = intArrayOf(R.attr.navGraph)
    val NAV_INCLUDE_ATTRS = intArrayOf(R.attr.graph)
    @JvmField val BTN_VISIBLE = intArrayOf(R.attr.btnVisible)

    val EMPTY = Symbol("EMPTY")
    val OFFER_SUCCESS = Symbol("OFFER_SUCCESS")
    val OFFER_FAILED = Symbol("OFFER_FAILED")
    val POLL_FAILED = Symbol("POLL_FAILED")
    val ENQUEUE_FAILED = Symbol("ENQUEUE_FAILED")
    val ON_CLOSE_HANDLER_INVOKED = Symbol("ON_CLOSE_HANDLER_INVOKED")
    val CONDITION_FALSE = Symbol("CONDITION_FALSE")

    /**
     * Starts as three false entries and is reassignable, so any caller can swap or mutate it.
     */
    var OPTIMIZER_FLAGS = BooleanArray(3)

    val KEYLINE_ATTRS = intArrayOf(R.attr.keylines, R.attr.statusBarBackground)
    val LAYOUT_ATTRS = intArrayOf(
        android.R.attr.layout_gravity, R.attr.layout_anchor,
        R.attr.layout_anchorGravity, R.attr.layout_behavior,
        R.attr.layout_dodgeInsetEdges, R.attr.layout_insetEdge, R.attr.layout_keyline
    )

    fun equal(a: Any?, b: Any?): Boolean {
        // Kotlin's == is null-aware, so two nulls compare equal and a null never equals a
        // non-null.
        return a == b
    }

    /**
     * Reads four bytes and keeps only the low 7 bits of each, most significant first; bytes
     * [0,0,1,72] give 72 + (1 shl 7) = 200. Advances the buffer by four and throws if fewer than
     * four bytes remain.
     */
    fun readSyncSafeInt(byteBuffer: ByteBuffer): Int {
        val bytes = ByteArray(4)
        byteBuffer.get(bytes, 0, 4)
        return (bytes[3].toInt() and 255) + ((bytes[2].toInt() and 255) shl 7) + ((bytes[1].toInt() and 255) shl 14) + ((bytes[0].toInt() and 255) shl 21)
    }


    /**
     * Inverse of readSyncSafeInt: splits the low 28 bits into four 7-bit groups, so 200 becomes
     * [0,0,1,72]; bits above 28 are dropped.
     */
    fun encodeSyncSafeInt(value: Int): ByteArray =
        byteArrayOf(
            ((0xfe00000 and value) shr 21).toByte(),
            ((0x1fc000 and value) shr 14).toByte(),
            ((0x003f80 and value) shr 7).toByte(),
            ((0x7f and value)).toByte()
        )

    /**
     * Both resolutions are reset first, so an axis that doesn't qualify stays UNKNOWN for later
     * solving.
     */
    fun checkMatchParent(container: ConstraintWidgetContainer, system: LinearSystem, widget: ConstraintWidget) {
        widget.mHorizontalResolution = ConstraintWidget.UNKNOWN
        widget.mVerticalResolution = ConstraintWidget.UNKNOWN
        // The horizontal axis is pinned only when the container has a fixed size and the widget
        // matches its parent. With width 100 and margins of 8, left is 8 and right is 92.
        if (container.mListDimensionBehaviors[0] != DimensionBehaviour.WRAP_CONTENT && widget.mListDimensionBehaviors[0] == DimensionBehaviour.MATCH_PARENT) {
            val left: Int = widget.mLeft.mMargin
            val right: Int = container.width - widget.mRight.mMargin
            system.createObjectVariable(widget.mLeft)
            system.createObjectVariable(widget.mRight)
            system.addEquality(widget.mLeft.solverVariable, left)
            system.addEquality(widget.mRight.solverVariable, right)
            widget.mHorizontalResolution = 2
            widget.setHorizontalDimension(left, right)
        }
        if (container.mListDimensionBehaviors[1] != DimensionBehaviour.WRAP_CONTENT && widget.mListDimensionBehaviors[1] == DimensionBehaviour.MATCH_PARENT) {
            val top: Int = widget.mTop.mMargin
            val bottom: Int = container.height - widget.mBottom.mMargin
            system.createObjectVariable(widget.mTop)
            system.createObjectVariable(widget.mBottom)
            system.addEquality(widget.mTop.solverVariable, top)
            system.addEquality(widget.mBottom.solverVariable, bottom)
            // The baseline is tied to top plus baselineDistance only when that distance is
            // positive or the widget is GONE.
            if (widget.baselineDistance > 0 || widget.visibility == ConstraintWidget.GONE) {
                system.createObjectVariable(widget.mBaseline)
                system.addEquality(widget.mBaseline.solverVariable, top + widget.baselineDistance)
            }
            widget.mVerticalResolution = 2
            widget.setVerticalDimension(top, bottom)
        }
    }

    /**
     * Emits every element received from [channel] until it is closed; if [cancelConsumed] is set,
     * the channel is cancelled afterwards.
     */
    suspend fun <T> FlowCollector<T>.consumeEach(channel: ReceiveChannel<T>, cancelConsumed: Boolean) {
        if (this is ThrowingCollector) {
            throw NullPointerException()
        }
        var cause: Throwable? = null
        try {
            while (true) {
                // Closed without a cause breaks the loop normally; closed with a cause rethrows
                // it, so the finally block sees it.
                val result = channel.receiveCatching()
                if (result.isClosed) {
                    result.exceptionOrNull()?.let { throw it }
                    break
                }
                emit(result.getOrThrow())
            }
        } catch (e: Throwable) {
            cause = e
            throw e
        } finally {
            if (cancelConsumed) {
                // On failure, the channel is cancelled with the failure itself if it is a
                // CancellationException, otherwise with one wrapping it. On normal completion it
                // is cancelled with null.
                channel.cancel(cause?.let {
                    it as? CancellationException
                        ?: CancellationException("Channel was consumed, consumer had failed").apply { initCause(it) }
                })
            }
        }
    }

    /**
     * Every bit of flag must be set. With flags 0b110, flag 0b010 is true and 0b011 is false,
     * while flag 0 is always true.
     */
    fun hasFlag(flags: Int, flag: Int): Boolean = (flags and flag) == flag

    /**
     * The lazy has no locking, so a first access from several threads at once is not guarded.
     */
    fun <T> unsafeLazy(initializer: () -> T): Lazy<T> {
        return lazy(LazyThreadSafetyMode.NONE, initializer)
    }

    override fun construct(): Any {
        // Each call builds a new, empty map.
        return ConcurrentHashMap<Any, Any>()
    }


    /**
     * The holder grows from null, to a single waiter, to an ArrayList of four initial capacity. A
     * list is appended in place, so callers must store the returned value.
     */
    fun appendWaiter(current: Any?, waiter: Waiter): Any {
        return if (current == null) {
            waiter
        } else {
            if (current !is ArrayList<*>) {
                val list: ArrayList<Any?> = ArrayList(4)
                list.add(current)
                list.add(waiter)
                list
            } else {
                @Suppress("UNCHECKED_CAST")
                (current as ArrayList<Any?>).add(waiter)
                current
            }
        }
    }

    /**
     * A min of 1 by default rejects zero and negative values. The default itself is never
     * range-checked.
     */
    fun getSystemIntProperty(name: String, default: Int, min: Int = 1, max: Int = Int.MAX_VALUE): Int =
        getSystemLongProperty(name, default.toLong(), min.toLong(), max.toLong()).toInt()

    fun getSystemLongProperty(name: String, default: Long, min: Long, max: Long): Long {
        // A SecurityException is treated like an absent property and yields the default.
        val raw = try {
            System.getProperty(name)
        } catch (e: SecurityException) {
            null
        }

        val value = if (raw != null) {
            // Text that is not a valid long, including an empty value, is an error rather than a
            // fallback to the default.
            raw.toLongOrNull()
                ?: throw IllegalStateException("System property '$name' has unrecognized value '$raw'")
        } else return default

        if (value !in min..max) {
            throw IllegalStateException(
                "System property '$name' should be in range $min..$max, but is '$value'"
            )
        }

        return value
    }
}
