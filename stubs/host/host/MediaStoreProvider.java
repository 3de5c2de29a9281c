// Stand-in for the device's media store (authority "media"), which Robolectric does not have.
// It keeps the audio rows in an in-memory SQLite table and each row's bytes in a file, and, like
// the media scanner, fills title, album, composer and duration from the file's tags whenever the
// file has changed. Queries run the selection, arguments and ordering the app sends.
// Tests register it with Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;

import tagio.OggAudioFileIO;

public class MediaStoreProvider extends ContentProvider {
    private static final String TABLE = "audio";
    private SQLiteDatabase db;
    private File dir;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _display_name TEXT, title TEXT,"
                + " album TEXT, composer TEXT, duration INTEGER, date_added INTEGER, is_trashed INTEGER DEFAULT 0,"
                + " relative_path TEXT, mime_type TEXT, _data TEXT, scanned_length INTEGER DEFAULT -1,"
                + " scanned_time INTEGER DEFAULT -1)");
        dir = new File(getContext().getCacheDir(), "media-store");
        dir.mkdirs();
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put("date_added", System.currentTimeMillis() / 1000);
        long id = db.insert(TABLE, null, row);
        File file = new File(dir, id + ".bin");
        ContentValues path = new ContentValues();
        path.put("_data", file.getPath());
        db.update(TABLE, path, "_id=?", new String[]{String.valueOf(id)});
        Uri rowUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
        // The row's input streams are handed out directly; writes go through openFile with the mode
        // asked for
        ShadowContentResolver resolver = Shadows.shadowOf(getContext().getContentResolver());
        resolver.registerInputStreamSupplier(rowUri, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        return rowUri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        scan();
        Where where = new Where(uri, selection, selectionArgs);
        return db.query(TABLE, projection, where.selection, where.args, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Where where = new Where(uri, selection, selectionArgs);
        return db.update(TABLE, values, where.selection, where.args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Where where = new Where(uri, selection, selectionArgs);
        try (Cursor c = db.query(TABLE, new String[]{"_data"}, where.selection, where.args, null, null, null)) {
            while (c.moveToNext()) {
                new File(c.getString(0)).delete();
            }
        }
        return db.delete(TABLE, where.selection, where.args);
    }

    @Override
    public String getType(Uri uri) {
        return "audio/ogg";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String data;
        try (Cursor c = db.query(TABLE, new String[]{"_data"}, "_id=?", new String[]{String.valueOf(ContentUris.parseId(uri))}, null, null, null)) {
            if (!c.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            data = c.getString(0);
        }
        File file = new File(data);
        if (mode.contains("w")) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                throw new FileNotFoundException(e.toString());
            }
        }
        // The mode as given, as a device opens it: "w" writes over the file without truncating it
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    /** Reads the tags of every file written since its last scan, as the media scanner would. */
    private void scan() {
        try (Cursor c = db.query(TABLE, new String[]{"_id", "_data", "scanned_length", "scanned_time", "_display_name"}, null, null, null, null, null)) {
            while (c.moveToNext()) {
                File file = new File(c.getString(1));
                if (!file.exists() || file.length() == 0 || (file.length() == c.getLong(2) && file.lastModified() == c.getLong(3))) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("scanned_length", file.length());
                values.put("scanned_time", file.lastModified());
                String name = c.getString(4);
                values.put("title", name != null && name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
                File copy = new File(dir, "scan.ogg");
                try {
                    kotlin.io.FilesKt.copyTo(file, copy, true, 8192);
                    AudioFile audio = OggAudioFileIO.read(copy);
                    Tag tag = audio.getTag();
                    if (tag != null) {
                        if (!tag.getFirst(FieldKey.TITLE).isEmpty()) {
                            values.put("title", tag.getFirst(FieldKey.TITLE));
                        }
                        values.put("album", tag.getFirst(FieldKey.ALBUM));
                        values.put("composer", tag.getFirst(FieldKey.COMPOSER));
                    }
                    values.put("duration", Math.round(audio.getAudioHeader().getPreciseTrackLength() * 1000));
                } catch (Exception e) {
                    // not a readable audio file: the row keeps only its name
                } finally {
                    copy.delete();
                }
                db.update(TABLE, values, "_id=?", new String[]{c.getString(0)});
            }
        }
    }

    /** The caller's selection, narrowed to one row when the Uri ends with its id. */
    private static final class Where {
        final String selection;
        final String[] args;

        Where(Uri uri, String selection, String[] selectionArgs) {
            String last = uri.getLastPathSegment();
            if (last != null && last.matches("\\d+")) {
                this.selection = selection == null ? "_id=?" : "(" + selection + ") AND _id=?";
                String[] all = new String[(selectionArgs == null ? 0 : selectionArgs.length) + 1];
                if (selectionArgs != null) {
                    System.arraycopy(selectionArgs, 0, all, 0, selectionArgs.length);
                }
                all[all.length - 1] = last;
                this.args = all;
            } else {
                this.selection = selection;
                this.args = selectionArgs;
            }
        }
    }
}
