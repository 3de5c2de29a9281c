/*
 * Base for sound-pack sources read from app assets. Subclasses supply the pack names;
 * isPackAvailable checks membership in that list. loadGlyphs reads one CSV per RecordKey into the
 * caller's list, through readCsv and CsvLineParser. A path-keyed LRU cache is created here for
 * subclasses to fill.
 */
package app.sound;

import android.content.Context;
import android.util.Log;

import android.util.LruCache;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import glyph.GlyphsData;
import glyph.SoundPackInfo;
import glyph.composer.RecordKey;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public abstract class SoundPackSource
{
    public final Context context;
    /**
     * LruCache counts one unit per entry by default, so at most 50 packs are kept, with the least
     * recently used evicted first.
     */
    public final LruCache<String, SoundPackInfo> packCache;

    public SoundPackSource( Context context )
    {
        this.context = context;
        this.packCache = new LruCache<>( 50 );
    }

    public abstract String[] getPackNames();

    public boolean isPackAvailable( String path )
    {
        Intrinsics.checkNotNullParameter( path, "path" );
        String[] packNames = this.getPackNames();
        boolean valid = false;
        // Linear search for an exact match, so a path must equal a listed name, including case and
        // separators.
        for ( String name : packNames )
        {
            if ( Intrinsics.areEqual( name, path ) )
            {
                valid = true;
                break;
            }
        }
        return valid;
    }

    public final void loadGlyphs( String path, List<List<GlyphsData>> dataList )
    {
        Intrinsics.checkNotNullParameter( path, "path" );
        Intrinsics.checkNotNullParameter( dataList, "dataList" );
        try
        {
            RecordKey[] keys = RecordKey.values();
            // Files are read in RecordKey declaration order, so dataList index i matches
            // RecordKey.values()[i]. An IOException stops the loop and is only logged, leaving the
            // entries read so far. Other exceptions, such as a NumberFormatException from a bad
            // field, propagate to the caller.
            for ( RecordKey key : keys )
            {
                String fileName = key.fileName;
                dataList.add( this.readCsv( path + File.separator + fileName + ".csv" ) );
            }
        }
        catch ( IOException error )
        {
            String message = "loadGlyph error:" + error;
            Intrinsics.checkNotNullParameter( message, "message" );
            Log.i( "GlyphComposer_LocalSoundPackSource", message );
        }
    }

    /**
     * Collects one GlyphsData per line into a fresh list. The reader and the stream are each
     * closed whether reading succeeds or throws, and closeFinally attaches any close failure as
     * suppressed to the original error.
     */
    public final ArrayList readCsv( String path ) throws IOException
    {
        ArrayList rows = new ArrayList<>();
        InputStream inputStream = this.context.getAssets().open( path );
        try
        {
            InputStreamReader inputStreamReader = new InputStreamReader( inputStream );
            try
            {
                // An empty line yields an empty GlyphsData, since its only field is filtered out
                // before parsing.
                kotlin.io.TextStreamsKt.forEachLine( new BufferedReader( inputStreamReader ), ( kotlin.jvm.functions.Function1 ) new CsvLineParser( rows ) );
            }
            catch ( Throwable readError )
            {
                try
                {
                    throw readError;
                }
                finally
                {
                    CloseableKt.closeFinally( inputStreamReader, readError );
                }
            }
            CloseableKt.closeFinally( inputStreamReader, null );
        }
        catch ( Throwable streamError )
        {
            try
            {
                throw streamError;
            }
            finally
            {
                CloseableKt.closeFinally( inputStream, streamError );
            }
        }
        CloseableKt.closeFinally( inputStream, null );
        return rows;
    }
}
