/*
 * Works with glyph files in the glyph directory, found once through ComposerUtils.glyphDir at
 * construction. writeTagData copies a sound from a content URI into a temporary ogg file there,
 * reads one tag from it and writes that tag, decoded, into a given file. deleteGlyphFile and
 * renameFile act on the .dot and .csv files named after each GlyphFile title and log failures
 * instead of throwing them.
 */
package app.sound;

import android.content.Context;
import android.util.Log;

import glyph.composer.ComposerUtils;
import glyph.GlyphFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.DataFormatException;

public final class LocalFileSource {
    public final Context context;
    public final File glyphDir;

    public LocalFileSource(Context context) {
        this.context = context;
        this.glyphDir = ComposerUtils.glyphDir(context);
    }

    // copies the sound to a temporary ogg file and writes the tag stored under key into file
    public static final void writeTagData(LocalFileSource source, File file, GlyphFile glyphFile, String key) throws Exception {
        // A null stream from the content resolver means nothing is written and no exception is
        // raised.
        InputStream stream = source.context.getContentResolver().openInputStream(glyphFile.uri);
        if (stream != null) {
            try {
                File oggFile = new File(source.glyphDir, glyphFile.title + key + ".ogg");
                kotlin.io.FilesKt.writeBytes(oggFile, kotlin.io.ByteStreamsKt.readBytes(stream));
                String tag = tagio.OggAudioFileIO.read(oggFile).getTag().getFirst(key);
                // An absent or empty tag leaves file untouched.
                if (tag != null && !tag.isEmpty()) {
                    kotlin.io.FilesKt.writeText(file, app.util.TagCodec.decode(tag), kotlin.text.Charsets.UTF_8);
                }
                oggFile.delete();
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    kotlin.io.CloseableKt.closeFinally(stream, e);
                }
            }
            kotlin.io.CloseableKt.closeFinally(stream, null);
        }
    }

    public final void deleteGlyphFile(List<GlyphFile> files) {
        Object result;
        try {
            for (GlyphFile glyphFile : files) {
                // delete results are ignored, so a missing file passes silently; a thrown
                // exception ends the loop and is logged below.
                new File(this.glyphDir, glyphFile.title + ".dot").delete();
                new File(this.glyphDir, glyphFile.title + ".csv").delete();
            }
            result = kotlin.Unit.INSTANCE;
        } catch (Throwable th) {
            result = kotlin.ResultKt.createFailure(th);
        }
        Throwable error = result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
        if (error != null) {
            Log.e("GlyphComposer_LocalFileSource", "deleteGlyphFile error:" + error);
        }
    }

    public final void renameFile(GlyphFile file, String oldName) {
        Object result;
        // This check sits outside the try, so a null oldName throws instead of being logged.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(oldName, "oldName");
        try {
            File dotFile = new File(this.glyphDir, file.title + ".dot");
            // Both renames go from oldName to the current title inside glyphDir; only the csv
            // result is kept, and only to tell success from failure.
            File oldDotFile = new File(dotFile.getParent(), oldName + ".dot");
            oldDotFile.renameTo(dotFile);
            File csvFile = new File(this.glyphDir, file.title + ".csv");
            result = Boolean.valueOf(new File(csvFile.getParent(), oldName + ".csv").renameTo(csvFile));
        } catch (Throwable th) {
            result = kotlin.ResultKt.createFailure(th);
        }
        Throwable error = result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
        if (error != null) {
            Log.e("GlyphComposer_LocalFileSource", "renameFile error:" + error);
        }
    }
}
