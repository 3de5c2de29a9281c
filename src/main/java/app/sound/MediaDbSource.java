/*
 * Reads and writes audio rows in the shared MediaStore audio collection, limited to a Compositions
 * folder under the ringtones directory. Query rows become GlyphFile values through fromCursor,
 * which reads columns by their position in AUDIO_PROJECTION. Writes take two paths:
 * saveToMediaStore overwrites a row with the same display name or inserts one, while importFile
 * always inserts under a fresh name that findAvailableName finds by probing nameExists.
 * deleteFiles, importFile and renameFile catch any failure and only log it, and nameExists reports
 * false on failure. saveToMediaStore logs a failed lookup but lets write errors propagate.
 */
package app.sound;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.text.StringsKt;

import glyph.GlyphFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class MediaDbSource {
    /**
     * Two LIKE patterns: a relative-path prefix for the Compositions folder under the ringtones
     * directory, and a suffix pattern matching values that end in a fixed composer label.
     */
    public static final String[] COMPOSITION_SELECTION_ARGS = {Environment.DIRECTORY_RINGTONES + "/Compositions%", "% Glyph Composer"};
    public final Context context;
    public final ContentResolver contentResolver;
    /**
     * Column order matters because fromCursor reads by index: 0 is the row id, 1 the display name
     * and 6 the composer. saveToMediaStore reads only index 0.
     */
    public static final String[] AUDIO_PROJECTION = {"_id", "_display_name", "album", "date_added", "duration", "is_trashed", "composer"};

    public MediaDbSource(Context context) {
        this.context = context;
        this.contentResolver = context.getContentResolver();
    }

    /**
     * Expects a cursor positioned on a row queried with AUDIO_PROJECTION. Column 5 (is_trashed) is
     * never read, and the URI is rebuilt from the row id rather than read from the cursor.
     */
    public static GlyphFile fromCursor(Cursor cursor) {
        long id = cursor.getLong(0);
        String displayName = cursor.getString(1);
        String album = cursor.getString(2);
        long dateAdded = cursor.getLong(3);
        long duration = cursor.getLong(4);
        String composer = cursor.getString(6);
        // Keeps only the text before the last hyphen, so "abc-2" gives "abc", and a value with no
        // hyphen gives an empty string.
        String composerTag = StringsKt.substringBeforeLast(composer, "-", "");
        Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
        String trimmedAlbum = album != null ? StringsKt.trim((CharSequence) album).toString() : null;
        // The title is the display name without its last extension, so "Beat.ogg" gives "Beat" and
        // "Beat" stays "Beat". A null album stays null and any other album is trimmed.
        return new GlyphFile(id, trimmedAlbum, StringsKt.substringBeforeLast(displayName, ".", displayName), dateAdded, uri, duration, composerTag, 384);
    }

    /**
     * Finds a readable name for a URI. File URIs give their last path segment, content URIs are
     * queried for their display-name column, and every other scheme falls back to the full URI
     * string.
     */
    public static String getDisplayName(Context context, Uri uri) {
        String scheme = uri.getScheme();
        if (Objects.equals("file", scheme)) {
            String lastPathSegment = uri.getLastPathSegment();
            if (lastPathSegment == null) {
                lastPathSegment = uri.toString();
            }
            return lastPathSegment;
        }
        if (!Objects.equals("content", scheme)) {
            return uri.toString();
        }
        String[] projection = {"_display_name"};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        String displayName = null;
        boolean found;
        try {
            // A null or empty cursor counts as not found, which returns the URI string below. A
            // found row whose column is null returns null.
            found = cursor != null && cursor.getCount() != 0;
            if (found) {
                cursor.moveToFirst();
                displayName = cursor.getString(0);
            }
        } catch (Throwable th) {
            // closeFinally closes the cursor and keeps the original exception as the one thrown.
            CloseableKt.closeFinally(cursor, th);
            throw th;
        }
        CloseableKt.closeFinally(cursor, null);
        if (!found) {
            return uri.toString();
        }
        return displayName;
    }

    /**
     * Expects a name without an extension, because nameExists and the return value each add ".ogg"
     * themselves.
     */
    public final String findAvailableName(String baseName) throws FileNotFoundException {
        int attempt = 0;
        String candidate = baseName;
        // Appends " (n)" until the name is free, giving up after 32 tries
        while (nameExists(candidate)) {
            int next = attempt + 1;
            // The check runs before each rename, so the loop probes the bare name and then
            // suffixes 1 through 32, 33 names in all. It throws only when "baseName (32)" is also
            // taken.
            if (attempt >= 32) {
                throw new FileNotFoundException("Failed to create unique file");
            }
            candidate = baseName + " (" + next + ")";
            attempt = next;
        }
        return candidate + ".ogg";
    }

    /**
     * Matches the display name exactly, with ".ogg" added, and the relative path by prefix, so
     * rows in subfolders of Compositions also count. A null cursor or any thrown error yields
     * false, which reports the name as free.
     */
    public final boolean nameExists(String newName) {
        String[] selectionArgs = {newName + ".ogg", Environment.DIRECTORY_RINGTONES + "/Compositions%"};
        Object result;
        try {
            Cursor cursor = this.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "_display_name=? AND relative_path LIKE ?", selectionArgs, null);
            if (cursor == null) {
                result = null;
            } else {
                try {
                    result = cursor.getCount() > 0;
                } catch (Throwable th) {
                    CloseableKt.closeFinally(cursor, th);
                    throw th;
                }
                CloseableKt.closeFinally(cursor, null);
            }
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        Boolean exists = (Boolean) (result instanceof Result.Failure ? null : result);
        return exists != null ? exists.booleanValue() : false;
    }

    /**
     * Writes the bytes of file into the Compositions row whose display name equals displayName
     * exactly, so the caller must pass the full name including its extension. The whole file is
     * read into memory first, and write errors are not caught.
     */
    public final void saveToMediaStore(File file, String displayName) throws IOException {
        Object result;
        try {
            String[] selectionArgs = {displayName, Environment.DIRECTORY_RINGTONES + "/Compositions%"};
            Cursor cursor = this.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, AUDIO_PROJECTION, "_display_name=? AND relative_path LIKE ?", selectionArgs, null);
            if (cursor == null) {
                result = null;
            } else {
                try {
                    if (cursor.moveToFirst()) {
                        long id = cursor.getLong(0);
                        result = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
                    } else {
                        result = null;
                    }
                } catch (Throwable th) {
                    CloseableKt.closeFinally(cursor, th);
                    throw th;
                }
                CloseableKt.closeFinally(cursor, null);
            }
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        // A failed lookup is only logged. Control then falls through to inserting a new row.
        Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (error != null) {
            String message = "queryFileUri error:" + error;
            Log.e("GlyphComposer_MediaDbSource", message);
        }
        Uri uri = (Uri) (result instanceof Result.Failure ? null : result);
        if (uri != null) {
            // "wt" opens the stream for writing and truncates it, so a shorter new file leaves no
            // stale tail of the old content.
            OutputStream existingStream = this.contentResolver.openOutputStream(uri, "wt");
            Unit written;
            if (existingStream != null) {
                try {
                    existingStream.write(FilesKt.readBytes(file));
                } catch (Throwable th) {
                    CloseableKt.closeFinally(existingStream, th);
                    throw th;
                }
                CloseableKt.closeFinally(existingStream, null);
                written = Unit.INSTANCE;
            } else {
                written = null;
            }
            // Returns only after a successful overwrite. A null stream falls through to the insert
            // below.
            if (written != null) {
                return;
            }
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("_display_name", displayName);
        contentValues.put("mime_type", "audio/ogg");
        StringBuilder sb = new StringBuilder();
        sb.append(Environment.DIRECTORY_RINGTONES);
        sb.append(File.separator);
        sb.append("Compositions");
        contentValues.put("relative_path", sb.toString());
        Uri newUri = this.contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues);
        OutputStream stream;
        // If insert gives no URI or no stream opens, the method returns quietly and nothing is
        // written.
        if (newUri == null || (stream = this.contentResolver.openOutputStream(newUri)) == null) {
            return;
        }
        try {
            stream.write(FilesKt.readBytes(file));
        } catch (Throwable th) {
            CloseableKt.closeFinally(stream, th);
            throw th;
        }
        CloseableKt.closeFinally(stream, null);
    }

    /**
     * Deletes every URI in one batch against the media authority, and withYieldAllowed lets the
     * provider yield between operations. An empty list sends an empty batch. Any failure,
     * including one partway through, is logged and not rethrown.
     */
    public final void deleteFiles(List<? extends Uri> list) {
        Object result;
        try {
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            Iterator<? extends Uri> it = list.iterator();
            while (it.hasNext()) {
                operations.add(ContentProviderOperation.newDelete(it.next()).withYieldAllowed(true).build());
            }
            this.contentResolver.applyBatch("media", operations);
            result = Unit.INSTANCE;
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (error != null) {
            String message = "deleteFiles error:" + error;
            Log.e("GlyphComposer_MediaDbSource", message);
        }
    }

    /**
     * Copies the bytes of file into a new Compositions row named after uri, which supplies only
     * the name and never the content. For example, "My Song.mp3" loses ".mp3", is cut to at most
     * 31 characters, and becomes "My Song.ogg", or "My Song (1).ogg" if that name is taken.
     */
    public final void importFile(Uri uri, File file) {
        OutputStream stream;
        Object result;
        try {
            String displayName = getDisplayName(this.context, uri);
            ContentValues contentValues = new ContentValues();
            // The " (n)" suffix and ".ogg" are added after truncation, so the final name can be
            // longer than that limit.
            contentValues.put("_display_name", findAvailableName(StringsKt.take(StringsKt.substringBeforeLast(displayName, ".", displayName), 31)));
            contentValues.put("relative_path", Environment.DIRECTORY_RINGTONES + File.separator + "Compositions");
            Uri newUri = this.contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues);
            if (newUri != null && (stream = this.contentResolver.openOutputStream(newUri)) != null) {
                try {
                    stream.write(FilesKt.readBytes(file));
                } catch (Throwable th) {
                    CloseableKt.closeFinally(stream, th);
                    throw th;
                }
                CloseableKt.closeFinally(stream, null);
            }
            // Also reached when insert or opening the stream yields null, so that case is neither
            // logged nor reported.
            result = Unit.INSTANCE;
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        // Any error ends here and is only logged, including findAvailableName running out of
        // names.
        Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (error != null) {
            String message = "importFile error:" + error;
            Log.e("GlyphComposer_MediaDbSource", message);
        }
    }

    /**
     * Sets both the title and the display name from glyphFile.title, and the display name gains
     * ".ogg". No uniqueness check is made, the count of updated rows is dropped, and errors are
     * only logged.
     */
    public final void renameFile(GlyphFile glyphFile) {
        Object result;
        try {
            ContentResolver contentResolver = this.contentResolver;
            Uri uri = glyphFile.uri;
            ContentValues contentValues = new ContentValues();
            contentValues.put("title", glyphFile.title);
            contentValues.put("_display_name", glyphFile.title + ".ogg");
            result = Integer.valueOf(contentResolver.update(uri, contentValues, null, null));
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (error != null) {
            String message = "renameFiles error:" + error;
            Log.e("GlyphComposer_MediaDbSource", message);
        }
    }
}
