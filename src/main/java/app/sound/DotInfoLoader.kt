/*
 * Reads the comma-separated dot file for a glyph title from the glyph directory and emits the
 * parsed entries. If the file is missing, it is first created through writeTagData with the
 * CUSTOM1 key.
 */
package app.sound

import glyph.DotInfo
import glyph.GlyphFile
import java.io.File

internal class DotInfoLoader(
    private val source: LocalFileSource,
    private val info: GlyphFile,
) {
    suspend operator fun invoke(emit: suspend (List<DotInfo>) -> Unit) {
        val dotFile = File(source.glyphDir, info.title + ".dot")
        if (dotFile.exists().not()) {
            LocalFileSource.writeTagData(source, dotFile, info, "CUSTOM1")
        }
        val text = dotFile.readText(Charsets.UTF_8)
        val list =
            text
                .split(",")
                .filter { it.isNotEmpty() }
                .map {
                    val item = it.split("-")
                    if (item.size > 1) {
                        // An entry such as "1200-4" gives DotInfo(4, 1200): the part after the
                        // dash is read as Int and the part before it as Long.
                        DotInfo(item[1].trim().toInt(), item[0].trim().toLong())
                    } else {
                        // An entry without a dash takes 3 as its first argument. A malformed
                        // number throws NumberFormatException.
                        DotInfo(3, item[0].trim().toLong())
                    }
                }
        emit(list)
    }
}
