/*
 * Reads the glyph title's CSV file line by line and emits one GlyphsData of integers per line. If
 * the file is missing, it is first created through writeTagData with the AUTHOR key.
 */
package app.sound

import glyph.GlyphFile
import glyph.GlyphsData
import java.io.File

internal class GlyphDataLoader(
    private val source: LocalFileSource,
    private val info: GlyphFile,
) {
    suspend operator fun invoke(emit: suspend (List<GlyphsData>) -> Unit) {
        val list = mutableListOf<GlyphsData>()
        val file = File(source.glyphDir, info.title + ".csv")
        if (file.exists().not()) {
            LocalFileSource.writeTagData(source, file, info, "AUTHOR")
        }
        file.forEachLine(Charsets.UTF_8) { element ->
            val splitList =
                element
                    .split(",")
                    .filter { it.isNotEmpty() }
                // Empty fields are dropped, so "1,,2," gives [1, 2] and a blank line adds an empty
                // GlyphsData.
                list.add(
                    GlyphsData(splitList.map { it.toInt() }.toList()),
                )
            }
        emit(list)
    }
}
