/*
 * Yields a lazy sequence that starts with first() and continues with nextFunction applied to the
 * previous item, ending at the first null. Each call to iterator() starts again from first().
 */
package app.sequence

class GeneratorSequence<T : Any>(
    private val first: () -> T?,
    private val nextFunction: (T) -> T?
) :
    Sequence<T> {
    override fun iterator(): Iterator<T> {
        return object : Iterator<T> {
            private var nextItem: T? = null
            /**
             * -2 值表示尚未计算第一项，-1 值表示需要计算下一项
             * 1 值表示已有下一项，0 值表示无效（流的结尾）
             */
            private var state: Int = -2
            
            private fun calcNext() {
                // The previous item is passed on before it is overwritten. Once a null result sets
                // state to 0, this is never called again.
                nextItem = if (state == -2) first()
                else nextFunction(nextItem!!)
                state = if (nextItem == null) 0 else 1
            }
            
            override fun hasNext(): Boolean {
                if (state < 0) {
                    calcNext()
                }
                // Repeated hasNext calls compute nothing new while state is 0 or 1.
                return state == 1
            }
            
            override fun next(): T {
                if (state < 0) {
                    calcNext()
                }
                if (state == 0) {
                    throw NoSuchElementException()
                }
                val result = nextItem as T
                // 表示下一个调用hasNext()应该计算下一项
                state = -1
                return result
            }
        }
    }
}
