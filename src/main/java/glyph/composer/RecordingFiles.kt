package glyph.composer

import android.content.Context
import java.io.File

/**
 * The temporary take: RecordService encodes into it, the review plays it and the save tags it
 * and copies it into the media store. One file for all of them.
 */
object RecordingFiles {
    @JvmStatic
    fun create(context: Context): File = File(ComposerUtils.cacheDir(context), "record.ogg")
}
