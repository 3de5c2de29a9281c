/*
 * Robolectric tests of the import data rules: the tag text codec, the device column kinds read
 * from Build.DEVICE, the CSV and dot parsers, and the import processor end to end. The processor
 * runs against a media store provider set up in the test process, with the repository and sources
 * that the app's own code builds. The composition helper writes a tagged Ogg file, process drives
 * the suspending import and collects its statuses, and each import test then reads what landed in
 * the media store.
 */
package app.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;

import app.util.TagCodec;

import app.recording.ImportStatus;
import app.recording.SoundPackRepository;
import glyph.composer.ComposerUtils;
import host.MediaStoreProvider;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.vorbiscomment.VorbisCommentTagField;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import com.taltato.glyph.composer.worker.LoadSoundWorkerTest;
import glyph.GlyphFile;
import tagio.OggAudioFileIO;

/** The data rules: tag codec, device kinds, csv and dot parsing, and the import re-layout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImportProcessorTest {
    /**
     * These fields are rebuilt before every test, so no processor or media source is shared
     * between tests.
     */
    private Context context;
    private MediaDbSource media;
    private ImportProcessor processor;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Registers the test media store under the "media" authority, so the media source's
        // queries and inserts reach a provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        media = new MediaDbSource(context);
        // One device source is given to both the third-party pack source and the repository.
        DeviceInfoSource device = new DeviceInfoSource(context);
        SoundPackRepository packs = new SoundPackRepository(new LocalSoundPackSource(context),
                new ThirdSoundPackSource(context, device), new SettingsDataSource(context), device);
        processor = new ImportProcessor(context, packs, media, new GlyphDataComposer());
    }

    @Test
    public void tagCodecRoundTripsAndReadsPaddedText() throws Exception {
        // Frames end in a trailing comma and CRLF, the layout that composition tags carry.
        String csv = "0,10,4095,\r\n5,0,0,\r\n";
        String encoded = TagCodec.encode(csv.getBytes("UTF-8"));
        // The codec's output carries no '=' padding.
        assertFalse(encoded.endsWith("="));
        assertEquals(csv, TagCodec.decode(encoded));
        // Android Base64 with flag 0 adds padding and line breaks, so decode must also accept
        // padded, wrapped text.
        assertEquals(csv, TagCodec.decode(android.util.Base64.encodeToString(android.util.Base64.decode(encoded, 0), 0)));
    }

    @Test
    public void deviceKindFollowsBuildDevice() {
        // Before any override, the device the test environment reports counts as a 26-column one.
        assertTrue(ComposerUtils.is26ColsDevice());
        // ShadowBuild.setDevice changes Build.DEVICE, which the column-kind checks read on every
        // call.
        ShadowBuild.setDevice("Spacewar");
        assertTrue(ComposerUtils.is5ColsDevice());
        assertFalse(ComposerUtils.is26ColsDevice() || ComposerUtils.is33ColsDevice());
        ShadowBuild.setDevice("Pong");
        assertTrue(ComposerUtils.is33ColsDevice());
        assertFalse(ComposerUtils.is26ColsDevice());
    }

    @Test
    public void csvAndDotTextParse() {
        ArrayList<glyph.GlyphsData> rows = new ArrayList<>();
        // Spaces are trimmed and empty fields dropped: "1, 2,,3," gives one row of [1, 2, 3].
        new CsvLineParser(rows).invoke("1, 2,,3,");
        assertEquals(List.of(1, 2, 3), rows.get(0).values);
        // "120-2" splits at the dash into duration 120 and key index 2.
        glyph.DotInfo dot = (glyph.DotInfo) DotInfoParser.INSTANCE.invoke("120-2");
        assertEquals(120, dot.duration);
        assertEquals(2, dot.keyIndex);
        try {
            // A dot with no key part must throw IllegalArgumentException; reaching the next line
            // fails the test.
            DotInfoParser.INSTANCE.invoke("120");
            throw new AssertionError("a dot without key is refused on import");
        } catch (IllegalArgumentException expected) {
        }
    }

    /**
     * Copies the bundled Tick.ogg into the cache and tags it as a 5-column composition with the
     * given composer.
     */
    private File composition(String name, String composer) throws Exception {
        File file = new File(context.getCacheDir(), name);
        try (InputStream in = context.getAssets().open("sounds/Tick.ogg")) {
            kotlin.io.FilesKt.writeBytes(file, kotlin.io.ByteStreamsKt.readBytes(in));
        }
        StringBuilder csv = new StringBuilder();
        for (int i = 0; i < 60; i++) {
            // 60 frames of five columns; only the first 12 light column 0 at full value 4095.
            csv.append(i < 12 ? "4095,0,0,0,0,\r\n" : "0,0,0,0,0,\r\n");
        }
        AudioFile audio = OggAudioFileIO.read(file);
        Tag tag = audio.getTag();
        tag.setField(FieldKey.TITLE, "shared");
        tag.setField(FieldKey.ALBUM, "modem");
        tag.setField(FieldKey.COMPOSER, composer);
        tag.setField(FieldKey.CUSTOM2, "5cols");
        // AUTHOR has no FieldKey, so it is written as a raw Vorbis comment field.
        tag.setField(new VorbisCommentTagField("AUTHOR", TagCodec.encode(csv.toString().getBytes("UTF-8"))));
        // Two dots: duration 0 on key 0, then duration 500 on key 1.
        tag.setField(FieldKey.CUSTOM1, TagCodec.encode("0-0,500-1,".getBytes("UTF-8")));
        OggAudioFileIO.write(audio);
        return file;
    }

    /**
     * runBlocking bridges into the suspending process call; every status the callback receives is
     * appended in order.
     */
    private boolean process(Uri uri, List<Object> statuses) throws Exception {
        return (Boolean) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                processor.process(uri, (status, c) -> {
                    statuses.add(status);
                    // The callback is a Kotlin suspend lambda, so it has to return Unit.
                    return kotlin.Unit.INSTANCE;
                }, cont));
    }

    @Test
    public void fiveColumnCompositionIsLaidOutAgainForThisDevice() throws Exception {
        // The composer tag differs from this app's own, yet the import is expected to take the
        // file.
        File file = composition("shared.ogg", "v1-Other Glyph Composer");
        // The shadow retriever only answers for paths given metadata, so a 1000 ms duration is
        // registered for the cache file import_tmp.ogg.
        ShadowMediaMetadataRetriever.addMetadata(new File(context.getCacheDir(), "import_tmp.ogg").getAbsolutePath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        List<Object> statuses = new ArrayList<>();
        assertTrue(process(Uri.fromFile(file), statuses));
        // A successful import reports no status at all.
        assertTrue(statuses.isEmpty());

        List<GlyphFile> rows = LoadSoundWorkerTest.compositions(context);
        assertEquals(1, rows.size());
        assertEquals("shared", rows.get(0).title);
        Tag tag = LoadSoundWorkerTest.tags(context, rows.get(0));
        // On this 26-column device the columns tag is rewritten, and the composer becomes the
        // app's own.
        assertEquals("26cols", tag.getFirst(FieldKey.CUSTOM2));
        assertEquals(ComposerUtils.composer, tag.getFirst(FieldKey.COMPOSER));
        // the new pattern replaces the old one instead of adding a second AUTHOR
        assertEquals(1, tag.getFields("AUTHOR").size());
        String[] frames = TagCodec.decode(tag.getFirst("AUTHOR")).split("\r\n");
        // Each frame is widened from 5 to 26 values, and the lit first column keeps its 4095.
        assertEquals(26, frames[0].split(",").length);
        assertEquals("4095", frames[0].split(",")[0]);
    }

    @Test
    public void fileOfAnotherAppIsSkipped() throws Exception {
        // A composer tag of another app makes the processor skip the file.
        File file = composition("song.ogg", "Some Player");
        List<Object> statuses = new ArrayList<>();
        assertFalse(process(Uri.fromFile(file), statuses));
        // Skipped is the only status reported, and nothing is saved.
        assertEquals(List.of(ImportStatus.Skipped.INSTANCE), statuses);
        assertEquals(0, LoadSoundWorkerTest.compositions(context).size());
    }
}
