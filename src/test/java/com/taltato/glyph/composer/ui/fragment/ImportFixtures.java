package com.taltato.glyph.composer.ui.fragment;

import android.content.Context;
import android.net.Uri;
import app.util.TagCodec;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.vorbiscomment.VorbisCommentTagField;
import tagio.OggAudioFileIO;

/** Files a person would pick for import: a composition shared from another phone, a plain .ogg. */
final class ImportFixtures {
    private ImportFixtures() {
    }

    /** A bundled sound tagged as a composition made on a device with the given columns ("5cols"...). */
    static Uri sharedComposition(Context context, String title, String columns) throws Exception {
        File file = copy(context, "sounds/Bloom.ogg", title + ".ogg");
        AudioFile audio = OggAudioFileIO.read(file);
        Tag tag = audio.getTag();
        tag.setField(FieldKey.TITLE, title);
        tag.setField(FieldKey.ALBUM, "modem");
        tag.setField(FieldKey.COMPOSER, "v1-Taltato Glyph Composer");
        tag.setField(FieldKey.CUSTOM1, TagCodec.encode(asset(context, "sounds/Bloom.dot")));
        tag.setField(FieldKey.CUSTOM2, columns);
        tag.setField(new VorbisCommentTagField("AUTHOR", TagCodec.encode(asset(context, "sounds/" + columns + "/Bloom.csv"))));
        OggAudioFileIO.write(audio);
        return Uri.fromFile(file);
    }

    /** An .ogg without the composition tags. */
    static Uri plainOgg(Context context) throws Exception {
        return Uri.fromFile(copy(context, "sounds/Tick.ogg", "Plain.ogg"));
    }

    /** The CUSTOM2 (columns) tag of a composition in the media store. */
    static String columnsTag(Context context, Uri uri) throws Exception {
        File file = new File(context.getCacheDir(), "check.ogg");
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            Files.write(file.toPath(), in.readAllBytes());
        }
        return OggAudioFileIO.read(file).getTag().getFirst(FieldKey.CUSTOM2);
    }

    private static byte[] asset(Context context, String path) throws Exception {
        try (InputStream in = context.getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    private static File copy(Context context, String asset, String name) throws Exception {
        File dir = new File(context.getCacheDir(), "shared");
        dir.mkdirs();
        File file = new File(dir, name);
        try (OutputStream out = Files.newOutputStream(file.toPath())) {
            out.write(asset(context, asset));
        }
        return file;
    }
}
