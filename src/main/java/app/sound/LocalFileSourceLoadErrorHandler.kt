/*
 * Logs the load failure under a fixed tag, then emits an empty list so collectors continue without
 * glyph data.
 */
package app.sound

import android.util.Log
import glyph.GlyphsData
import kotlinx.coroutines.flow.FlowCollector

object LocalFileSourceLoadErrorHandler {
    suspend operator fun invoke(collector: FlowCollector<List<GlyphsData>>, throwable: Throwable) {
        Log.e("GlyphComposer_LocalFileSource", "loadGlyphData error:$throwable")
        collector.emit(ArrayList())
    }
}
