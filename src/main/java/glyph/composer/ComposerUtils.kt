package glyph.composer

import android.content.Context
import android.os.Build
import java.io.File

/**
 * The device kind (how many glyph columns its lights have), the composer tag value, and the
 * app's working folders. The device rule is the one ImportProcessor applies to imported files:
 * "Spacewar" has 5 columns, "Pong" 33, any other device 26.
 */
object ComposerUtils {
    /** Written to the COMPOSER tag: the version before "-", and the " Glyph Composer" ending. */
    const val composer = "v1-Taltato Glyph Composer"

    @JvmStatic
    fun is5ColsDevice(): Boolean = Build.DEVICE == "Spacewar"

    @JvmStatic
    fun is33ColsDevice(): Boolean = Build.DEVICE == "Pong"

    @JvmStatic
    fun is26ColsDevice(): Boolean = !is5ColsDevice() && !is33ColsDevice()

    /** Scratch folder for the bundled sounds while they are tagged. */
    @JvmStatic
    fun soundDir(context: Context): File = File(context.filesDir, "sounds").apply { mkdirs() }

    /** Folder of the compositions' title.dot and title.csv files. */
    @JvmStatic
    fun glyphDir(context: Context): File = File(context.filesDir, "glyphs").apply { mkdirs() }

    @JvmStatic
    fun cacheDir(context: Context): File = context.cacheDir.apply { mkdirs() }
}
