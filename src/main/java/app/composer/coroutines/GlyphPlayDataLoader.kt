package app.composer.coroutines

import glyph.DotInfo
import glyph.GlyphFile
import glyph.GlyphsData
import glyph.PlayInfo

/** Joins a composition's key presses and light frames into what the play screen shows and plays. */
class GlyphPlayDataLoader(private val file: GlyphFile) : suspend (List<DotInfo>, List<GlyphsData>) -> PlayInfo {
    override suspend fun invoke(dots: List<DotInfo>, glyphs: List<GlyphsData>): PlayInfo =
        PlayInfo(file.duration, dots, glyphs)
}
