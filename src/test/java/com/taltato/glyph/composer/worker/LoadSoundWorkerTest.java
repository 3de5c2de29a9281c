/*
 * Runs LoadSoundWorker under Robolectric with the host MediaStoreProvider registered for the
 * "media" authority, so inserts, queries and streams on the audio content URI work. The worker
 * runs twice: the first run must write over a file already stored under a bundled sound's name,
 * store the two bundled sounds with their tags, and leave the default-sound reload setting true;
 * after the store is emptied, the second run must store nothing. compositions and tags read back
 * what the worker stored.
 */
package com.taltato.glyph.composer.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import app.util.TagCodec;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.sound.MediaDbSource;
import app.sound.SettingsDataSource;
import app.sound.SoundMediaRepository;
import glyph.GlyphFile;
import host.MediaStoreProvider;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.FlowKt;

import org.jaudiotagger.tag.Tag;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;

import tagio.OggAudioFileIO;

/** The worker puts each bundled sound, tagged, into the media store once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoadSoundWorkerTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Registered before each test; without a provider for the "media" authority the content
        // resolver calls on MediaStore URIs have nothing to reach.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    static Object run(LoadSoundWorker worker) throws Exception {
        // doWork is a suspend function, so it is called with the continuation runBlocking passes
        // in, and the call blocks until the worker returns its Result.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> worker.doWork(cont));
    }

    /** Built as app/di's worker creator builds it. */
    static LoadSoundWorker worker(Context context) {
        // The worker is never enqueued, only called directly, so it gets an empty input, run
        // attempt 0, generation 0, a single-thread executor, the IO dispatcher, and null for the
        // four trailing WorkManager services.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Executors.newSingleThreadExecutor(), Dispatchers.getIO(),
                null, null, null, null);
        return new LoadSoundWorker(context, params, new SettingsDataSource(context),
                new SoundMediaRepository(context, new MediaDbSource(context)));
    }

    public static List<GlyphFile> compositions(Context context) {
        List<GlyphFile> files = new ArrayList<>();
        // Same projection, selection arguments and newest-first order as MediaDbSource's
        // composition query, so the rows are those the app would list.
        try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                MediaDbSource.AUDIO_PROJECTION, "relative_path LIKE ? AND composer LIKE ?",
                MediaDbSource.COMPOSITION_SELECTION_ARGS, "date_added DESC")) {
            while (c.moveToNext()) {
                files.add(MediaDbSource.fromCursor(c));
            }
        }
        return files;
    }

    public static Tag tags(Context context, GlyphFile file) throws Exception {
        // OggAudioFileIO.read takes a File, so the stored bytes are copied from the content stream
        // into a temporary .ogg first.
        File copy = File.createTempFile("row", ".ogg");
        try (InputStream in = context.getContentResolver().openInputStream(file.uri)) {
            kotlin.io.FilesKt.writeBytes(copy, kotlin.io.ByteStreamsKt.readBytes(in));
        }
        return OggAudioFileIO.read(copy).getTag();
    }

    @Test
    public void firstStartStoresEachBundledSoundWithItsTagsAndSecondStartDoesNothing() throws Exception {
        // a longer file already stored under a bundled sound's name is written over, not left trailing
        android.content.ContentValues old = new android.content.ContentValues();
        old.put("_display_name", "Tick.ogg");
        old.put("relative_path", "Ringtones/Compositions/");
        android.net.Uri oldUri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, old);
        // One MiB under Tick.ogg: after the worker writes that name, the stored stream must be
        // shorter, which shows the write truncates rather than overlaying the start of the old
        // data.
        byte[] longer = new byte[1 << 20];
        try (java.io.OutputStream out = context.getContentResolver().openOutputStream(oldUri)) {
            out.write(longer);
        }
        assertTrue(run(worker(context)) instanceof ListenableWorker.Result.Success);
        try (InputStream in = context.getContentResolver().openInputStream(oldUri)) {
            assertTrue(kotlin.io.ByteStreamsKt.readBytes(in).length < longer.length);
        }

        List<GlyphFile> files = compositions(context);
        // Exactly two bundled sounds are expected, and each is checked field by field below.
        assertEquals(2, files.size());
        for (GlyphFile file : files) {
            Tag tag = tags(context, file);
            assertEquals(file.title, tag.getFirst("TITLE"));
            assertEquals(file.title, file.album);
            assertEquals("v1", file.version);
            assertTrue(file.duration > 900);
            // Robolectric's device is a 26-column one
            assertEquals("26cols", tag.getFirst("CUSTOM2"));
            // AUTHOR must hold one field; decoded with TagCodec it is a CSV of 60 lines split by
            // CRLF, whose first line has 26 comma-separated values, matching the 26cols tag.
            assertEquals(1, tag.getFields("AUTHOR").size());
            String csv = TagCodec.decode(tag.getFirst("AUTHOR"));
            assertEquals(60, csv.split("\r\n").length);
            assertEquals(26, csv.split("\r\n")[0].split(",").length);
            // CUSTOM1 must decode to comma-terminated pairs of digits joined by a dash, such as
            // "0-1,250-2,".
            assertTrue(TagCodec.decode(tag.getFirst("CUSTOM1")).matches("(\\d+-\\d,)+"));
        }
        // Reads the first value the settings flow emits; after the first run it must be true.
        assertEquals(Boolean.TRUE, BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> FlowKt.first(new SettingsDataSource(context).getDefaultSoundReloadFlow(), cont)));

        // a composition without its local .dot is read back from its tags
        GlyphFile tick = files.get(0).title.equals("Tick") ? files.get(0) : files.get(1);
        // DotInfoLoader hands its result to the callback as a list, which the lambda copies into
        // dots; runBlocking waits until the suspend invoke is done.
        List<Object> dots = new ArrayList<>();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                new app.sound.DotInfoLoader(new app.sound.LocalFileSource(context), tick).invoke((list, c) -> {
                    dots.addAll((List<?>) list);
                    return kotlin.Unit.INSTANCE;
                }, cont));
        // Exactly four entries, with first arguments 0 to 3 and second arguments stepping by 250,
        // read from the tags of Tick since no local .dot was written.
        assertEquals(List.of(new glyph.DotInfo(0, 0), new glyph.DotInfo(1, 250), new glyph.DotInfo(2, 500), new glyph.DotInfo(3, 750)), dots);

        // A null selection deletes every audio row, so the second run starts from an empty store;
        // finding zero compositions afterwards shows the worker does not store the sounds again.
        context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null);
        assertTrue(run(worker(context)) instanceof ListenableWorker.Result.Success);
        assertEquals(0, compositions(context).size());
    }
}
