/*
 * Logs a dot-info load failure and emits an empty list, so the collecting flow gets a value
 * instead of the exception.
 */
package app.sound

import android.util.Log
import glyph.DotInfo
import kotlinx.coroutines.flow.FlowCollector

internal class DotInfoErrorHandler(
    private val collector: FlowCollector<List<DotInfo>>,
    private val failure: Throwable,
) {
    suspend operator fun invoke() {
        Log.e("GlyphComposer_LocalFileSource", "loadDotInfo error:$failure")
        collector.emit(arrayListOf())
    }
}
